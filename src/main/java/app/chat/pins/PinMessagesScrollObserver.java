/*
 * Keeps the pinned list pinned to its top. When items are inserted while position 0 is visible, it
 * scrolls back to 0 so the newly inserted rows come into view.
 */
package app.chat.pins;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.ui.pinmessages.PinMessagesConversationActivity;

public class PinMessagesScrollObserver extends RecyclerView.AdapterDataObserver {

    public final PinMessagesConversationActivity activity;

    public PinMessagesScrollObserver(PinMessagesConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        if (activity.layoutManager.findFirstVisibleItemPosition() == 0) {
            activity.layoutManager.scrollToPosition(0);
        }
    }
}
