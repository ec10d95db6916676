/*
 * Forwards a long press on received media content to
 * MediaReceiveViewHolder.onContentLongClickItem, along with the holder and item captured at
 * construction.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class MediaReceiveLongClickListener implements View.OnLongClickListener {
    private final MediaReceiveViewHolder holder;
    private final ChatContentBaseDto item;

    public MediaReceiveLongClickListener(MediaReceiveViewHolder mediaReceiveViewHolder, ChatContentBaseDto chatContentBaseDto) {
        this.holder = mediaReceiveViewHolder;
        this.item = chatContentBaseDto;
    }

    @Override
    public final boolean onLongClick(View view) {
        MediaReceiveViewHolder.onContentLongClickItem(this.holder, this.item, view);
        // Returns false so the long press is not consumed and the view can still handle the
        // release as a click.
        return false;
    }
}
