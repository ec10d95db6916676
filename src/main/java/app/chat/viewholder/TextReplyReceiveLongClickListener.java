/*
 * Forwards a long press on a received text reply to TextReplyReceiveViewHolder.onContentLongClick.
 * It passes the holder and item supplied at construction, along with the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class TextReplyReceiveLongClickListener implements View.OnLongClickListener {
    private final TextReplyReceiveViewHolder holder;
    private final ChatContentBaseDto item;

    public TextReplyReceiveLongClickListener(TextReplyReceiveViewHolder textReplyReceiveViewHolder, ChatContentBaseDto chatContentBaseDto) {
        this.holder = textReplyReceiveViewHolder;
        this.item = chatContentBaseDto;
    }

    @Override
    public final boolean onLongClick(View view) {
        TextReplyReceiveViewHolder.onContentLongClick(this.holder, this.item, view);
        // False leaves the long press unconsumed, so a click may still be delivered on release.
        return false;
    }
}
