/*
 * Watches the conversation list's scrolling for the fragment. When scrolling stops with
 * pendingScrollRefresh set, it sends the filter count to the presenter once and clears the flag.
 * On each scroll step it calls setStatusText while the last row is fully visible in a list too
 * long to fit, unless the loading footer is shown or the filter is checked.
 */
package app.conversation.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.ui.conversation.ConversationFragment;

public class ConversationScrollListener extends RecyclerView.OnScrollListener {

    public final ConversationFragment fragment;

    public ConversationScrollListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (fragment.pendingScrollRefresh) {
                fragment.presenter.setUnreadCount(fragment.adapter.filterState.count);
                fragment.pendingScrollRefresh = false;
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int fstCompleteItemPosition = fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
        int lstCompleteItemPosition = fragment.layoutManager.findLastCompletelyVisibleItemPosition();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (fragment.loadingFooterShown) {
            return;
        }


        if (fragment.adapter.filterState.checked)
            return;


        // Example: with 20 rows, first 12 and last 19 fully visible, 7 < 19 and 19 is the last
        // index, so the call fires; with 5 rows all fully shown, 4 < 4 fails and nothing is sent.
        if (layoutManager != null && ((lstCompleteItemPosition - fstCompleteItemPosition) < (fragment.adapter.getItemCount() - 1))) {

            // This repeats on every scroll step while the last row stays fully visible, so the
            // presenter can receive several calls.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == fragment.adapter.getItemCount() - 1) {
                fragment.presenter.setStatusText(fragment.adapter.filterState.count, fragment.searchKeyword);
            }
        }
    }
}
