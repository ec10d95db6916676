/*
 * Long-click listener for a message row. It calls the holder's third static top-content long-click
 * handler with the stored item and the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class ContextMenuTapLongClickListener implements View.OnLongClickListener {
    private final MessageViewHolder owner;
    private final ChatContentBaseDto item;

    public ContextMenuTapLongClickListener(MessageViewHolder messageViewHolder, ChatContentBaseDto item) {
        this.owner = messageViewHolder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        MessageViewHolder.onTopContentLongClickThird(owner, item, view);
        // Unconsumed long press; the view's click can still fire on release.
        return false;
    }
}
