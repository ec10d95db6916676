/*
 * Forwards a long press on an own-message frame to OwnMessageViewHolder.onFrameLongClick, with the
 * holder and item fixed at construction and the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class OwnMessageLongClickListener implements View.OnLongClickListener {
    private final OwnMessageViewHolder holder;
    private final ChatContentBaseDto item;

    public OwnMessageLongClickListener(OwnMessageViewHolder ownMessageViewHolder, ChatContentBaseDto chatContentBaseDto) {
        this.holder = ownMessageViewHolder;
        this.item = chatContentBaseDto;
    }

    @Override
    public final boolean onLongClick(View view) {
        OwnMessageViewHolder.onFrameLongClick(this.holder, this.item, view);
        // Returning false leaves the long press unconsumed, so the view may still report a click
        // afterwards.
        return false;
    }
}
