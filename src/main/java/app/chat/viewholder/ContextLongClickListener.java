/*
 * Long-click listener for a message row. It calls the holder's static top-content long-click
 * handler with the stored item and the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class ContextLongClickListener implements View.OnLongClickListener {
    private final MessageViewHolder owner;
    private final ChatContentBaseDto item;

    public ContextLongClickListener(MessageViewHolder messageViewHolder, ChatContentBaseDto item) {
        this.owner = messageViewHolder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        MessageViewHolder.onTopContentLongClick(owner, item, view);
        // Unconsumed, so the normal click can still run when the finger lifts.
        return false;
    }
}
