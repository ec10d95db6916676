/*
 * Hands a long press on a received text bubble to TextReceiveViewHolder.onBubbleLongClick, with
 * the holder and item bound at construction.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class TextReceiveLongClickListener implements View.OnLongClickListener {
    private final TextReceiveViewHolder holder;
    private final ChatContentBaseDto item;

    public TextReceiveLongClickListener(TextReceiveViewHolder holder, ChatContentBaseDto chatContentBaseDto) {
        this.holder = holder;
        this.item = chatContentBaseDto;
    }

    @Override
    public final boolean onLongClick(View view) {
        TextReceiveViewHolder.onBubbleLongClick(this.holder, this.item, view);
        // False leaves the press unconsumed, so a click can still fire on release.
        return false;
    }
}
