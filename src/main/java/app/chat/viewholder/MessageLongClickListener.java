/*
 * Long-press listener bound to one chat item that forwards the item and the view to its
 * TextReceiveViewHolder's onTopContentLongClick.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class MessageLongClickListener implements View.OnLongClickListener {
    private final TextReceiveViewHolder handler;
    private final ChatContentBaseDto item;

    public MessageLongClickListener(TextReceiveViewHolder handler, ChatContentBaseDto item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.handler.onTopContentLongClick(this.item, view);
        // False leaves the long press unconsumed, so a click on the view can still fire.
        return false;
    }
}
