/*
 * Long-click listener for the bubble of a received text-reply row. It calls the holder's static
 * bubble long-click handler with the bound item and the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class TextReplyReceiveBubbleLongClickListener implements View.OnLongClickListener {
    private final TextReplyReceiveViewHolder owner;
    private final ChatContentBaseDto item;

    public TextReplyReceiveBubbleLongClickListener(TextReplyReceiveViewHolder binding, ChatContentBaseDto item) {
        this.owner = binding;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        TextReplyReceiveViewHolder.onBubbleLongClick(owner, item, view);
        // Returning false leaves the press unconsumed, so the view's click can still fire
        // afterwards.
        return false;
    }
}
