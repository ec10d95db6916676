/*
 * Long-click listener for a message row. It calls the holder's static like long-click handler with
 * the item fixed at construction and the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class ContextMenuLongClickListener implements View.OnLongClickListener {
    private final MessageViewHolder owner;
    private final ChatContentBaseDto item;

    public ContextMenuLongClickListener(MessageViewHolder messageViewHolder, ChatContentBaseDto item) {
        this.owner = messageViewHolder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        MessageViewHolder.onLikeLongClick(owner, item, view);
        // False lets the view's click still fire after the long press.
        return false;
    }
}
