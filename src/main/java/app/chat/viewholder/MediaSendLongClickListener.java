/*
 * Passes a long press on sent media content to MediaSendViewHolder.onContentLongClick, together
 * with the holder and item bound when the listener was created.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class MediaSendLongClickListener implements View.OnLongClickListener {
    private final MediaSendViewHolder holder;
    private final ChatContentBaseDto item;

    public MediaSendLongClickListener(MediaSendViewHolder mediaSendViewHolder, ChatContentBaseDto chatContentBaseDto) {
        this.holder = mediaSendViewHolder;
        this.item = chatContentBaseDto;
    }

    @Override
    public final boolean onLongClick(View view) {
        MediaSendViewHolder.onContentLongClick(this.holder, this.item, view);
        // False keeps the press unconsumed, so a click can still follow on release.
        return false;
    }
}
