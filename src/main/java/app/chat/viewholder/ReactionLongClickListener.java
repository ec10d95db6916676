/*
 * Long-press listener bound to one chat item that forwards the view and the item to
 * NameCardSendViewHolder.onShareLongClick for its holder.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class ReactionLongClickListener implements View.OnLongClickListener {
    private final NameCardSendViewHolder handler;
    private final ChatContentBaseDto item;

    public ReactionLongClickListener(NameCardSendViewHolder handler, ChatContentBaseDto item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        NameCardSendViewHolder.onShareLongClick(this.handler, this.item, view);
        // True consumes the long press, so no click fires on release.
        return true;
    }
}
