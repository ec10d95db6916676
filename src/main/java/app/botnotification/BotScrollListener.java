/*
 * Asks the fragment's presenter for the next page when the user has scrolled to the bottom of a
 * list that overflows the screen.
 */
package app.botnotification;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.ui.obsanor.BotNotificationFragment;

public class BotScrollListener extends RecyclerView.OnScrollListener {
    public final BotNotificationFragment fragment;

    public BotScrollListener(BotNotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Both positions come from the fragment's layout manager; the second is the last visible
        // position, not a count.
        int firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = fragment.layoutManager.findLastVisibleItemPosition();

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // All four checks must hold: no loading shown, a layout manager present, visible span
        // under itemCount - 1, and the last adapter item fully visible. Example: 40 items with 30
        // to 39 visible give span 9 < 39 and full position 39, so it loads; 5 items all showing
        // give span 4, not below 4, so nothing loads.
        if (!fragment.loadingShown && layoutManager != null &&
                (visibleItemCount - firstVisibleItem) < fragment.adapter.getItemCount() - 1 &&
                layoutManager.findLastCompletelyVisibleItemPosition() == fragment.adapter.getItemCount() - 1) {
            fragment.presenter.loadMore(fragment.conversation);
        }
    }
}
