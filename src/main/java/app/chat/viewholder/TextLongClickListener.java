/*
 * Long-click listener for a chat message row. It calls the holder's static frame long-press
 * handler with the stored item and the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class TextLongClickListener implements View.OnLongClickListener {
    private final ChatMessageViewHolder owner;
    private final ChatContentBaseDto item;

    public TextLongClickListener(ChatMessageViewHolder owner, ChatContentBaseDto item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        ChatMessageViewHolder.onChatFrameLongPress(owner, item, view);
        // Unconsumed, so a normal click may still follow the long press.
        return false;
    }
}
