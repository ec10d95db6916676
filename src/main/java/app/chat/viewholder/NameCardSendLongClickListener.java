/*
 * Forwards a long press on a sent name card to NameCardSendViewHolder.onLikeLongClick. It passes
 * the holder and chat item captured at construction, plus the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class NameCardSendLongClickListener implements View.OnLongClickListener {
    private final NameCardSendViewHolder holder;
    private final ChatContentBaseDto item;

    public NameCardSendLongClickListener(NameCardSendViewHolder nameCardSendViewHolder, ChatContentBaseDto chatContentBaseDto) {
        this.holder = nameCardSendViewHolder;
        this.item = chatContentBaseDto;
    }

    @Override
    public final boolean onLongClick(View view) {
        NameCardSendViewHolder.onLikeLongClick(this.holder, this.item, view);
        // False leaves the event unconsumed, so the framework's normal click handling still
        // applies.
        return false;
    }
}
