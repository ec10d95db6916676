/*
 * Long-click listener for a received text-reply row. It calls the holder's static like long-click
 * handler with the bound item and the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class ReactionOptionLongClickListener  implements View.OnLongClickListener {
    private final TextReplyReceiveViewHolder owner;
    private final ChatContentBaseDto item;

    public ReactionOptionLongClickListener(TextReplyReceiveViewHolder binding, ChatContentBaseDto item) {
        this.owner = binding;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        TextReplyReceiveViewHolder.onLikeLongClick(owner, item, view);
        // False leaves the press unconsumed, so the view's click can still fire afterwards.
        return false;
    }
}
