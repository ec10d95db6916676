/*
 * Pages the pinned-message list. On every scroll event it compares the visible range with the
 * adapter size and asks the presenter for more items when the list nears its end.
 */
package app.chat.pins;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.ui.pinmessages.PinMessagesConversationActivity;

public class PinMessagesScrollListener extends RecyclerView.OnScrollListener {

    public final PinMessagesConversationActivity activity;

    public PinMessagesScrollListener(PinMessagesConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVisibleItemPosition = activity.layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = activity.layoutManager.findLastCompletelyVisibleItemPosition();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // More is requested only if all four of these hold: no loading indicator is shown, the
        // fully visible rows don't cover the whole list, a layout manager is attached, and the
        // last partly visible row is the second-to-last item. For example, with 20 items, a scroll
        // that first reveals position 18 calls loadMore; the loadingShown check keeps repeated
        // scroll events from asking again while a load is shown.
        if (!activity.loadingShown
            && layoutManager != null
            && lastVisibleItemPosition - firstVisibleItemPosition < activity.adapter.getItemCount() - 1
            && layoutManager.findLastVisibleItemPosition() == activity.adapter.getItemCount() - 2) {
            activity.presenter.loadMore(-1);
        }
    }
}
