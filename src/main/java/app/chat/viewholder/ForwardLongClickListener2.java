/*
 * Long-click listener for a received text-reply row. It calls the holder's static content
 * long-click handler with the bound item and the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class ForwardLongClickListener2  implements View.OnLongClickListener {
    private final TextReplyReceiveViewHolder owner;
    private final ChatContentBaseDto item;

    public ForwardLongClickListener2(TextReplyReceiveViewHolder binding, ChatContentBaseDto item) {
        this.owner = binding;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        TextReplyReceiveViewHolder.onContentLongClick(owner, item, view);
        // Unconsumed, so the view's click may still follow the long press.
        return false;
    }
}
