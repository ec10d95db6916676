/*
 * Long-press listener bound to one chat item that forwards the view and the item to
 * MediaSendViewHolder.onLikeLongClick for its holder.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class ActionLongClickListener implements View.OnLongClickListener {
    private final MediaSendViewHolder handler;
    private final ChatContentBaseDto item;

    public ActionLongClickListener(MediaSendViewHolder handler, ChatContentBaseDto item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        MediaSendViewHolder.onLikeLongClick(this.handler, this.item, view);
        // False leaves the long press unconsumed, so a click on the view can still fire.
        return false;
    }
}
