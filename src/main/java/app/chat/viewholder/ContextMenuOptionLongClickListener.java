/*
 * Long-click listener for a message row. It calls the holder's alternate static top-content
 * long-click handler with the stored item and the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class ContextMenuOptionLongClickListener  implements View.OnLongClickListener {
    private final MessageViewHolder owner;
    private final ChatContentBaseDto item;

    public ContextMenuOptionLongClickListener(MessageViewHolder messageViewHolder, ChatContentBaseDto item) {
        this.owner = messageViewHolder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        MessageViewHolder.onTopContentLongClickAlt(owner, item, view);
        // Returning false leaves the press unconsumed, so a click may still follow.
        return false;
    }
}
