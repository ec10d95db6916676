/*
 * Long-click listener that sends a press on a chat message row to the holder's static like
 * long-click handler, along with the stored item and the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class ChatMessageLikeLongClickListener  implements View.OnLongClickListener {
    private final ChatMessageViewHolder owner;
    private final ChatContentBaseDto item;

    public ChatMessageLikeLongClickListener(ChatMessageViewHolder binding, ChatContentBaseDto item) {
        this.owner = binding;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        ChatMessageViewHolder.onLikeLongClick(owner, item, view);
        // False keeps the long press unconsumed, so the view's click can still fire.
        return false;
    }
}
