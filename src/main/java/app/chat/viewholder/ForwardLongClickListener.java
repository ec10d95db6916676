/*
 * Long-press listener bound to one chat item that forwards the view and the item to
 * OwnMessageViewHolder.onFrameLongClickAlt for its holder.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class ForwardLongClickListener implements View.OnLongClickListener {
    private final OwnMessageViewHolder handler;
    private final ChatContentBaseDto item;

    public ForwardLongClickListener(OwnMessageViewHolder handler, ChatContentBaseDto item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        OwnMessageViewHolder.onFrameLongClickAlt(this.handler, this.item, view);
        // False leaves the long press unconsumed, so a click on the view can still fire.
        return false;
    }
}
