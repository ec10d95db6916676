package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class ChatMessageViewHolder3LongClickListener implements View.OnLongClickListener {
    private final ChatMessageViewHolder3 holder;
    private final ChatContentBaseDto item;

    public ChatMessageViewHolder3LongClickListener(ChatMessageViewHolder3 chatMessageViewHolder3, ChatContentBaseDto chatContentBaseDto) {
        this.holder = chatMessageViewHolder3;
        this.item = chatContentBaseDto;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Delegates to onBubbleLongClick with the captured item. Returning false leaves the long
        // press unconsumed for the default view handling.
        ChatMessageViewHolder3.onBubbleLongClick(this.holder, this.item, view);
        return false;
    }
}
