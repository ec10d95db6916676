/*
 * Long-click listener for a sent media row. It calls the holder's static reply long-click handler
 * with the item fixed at construction and the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class ReplyOptionLongClickListener implements View.OnLongClickListener {
    private final MediaSendViewHolder owner;
    private final ChatContentBaseDto item;
    public ReplyOptionLongClickListener(MediaSendViewHolder mediaSendViewHolder, ChatContentBaseDto item) {
        this.owner = mediaSendViewHolder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        MediaSendViewHolder.onReplyLongClick(owner, item, view);
        // Unconsumed, so a normal click can still follow on release.
        return false;
    }
}
