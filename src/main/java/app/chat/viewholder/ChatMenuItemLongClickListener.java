/*
 * Long-click listener for a received media-reply row. It passes the holder, the message item it
 * was built with and the pressed view to the holder's static long-press handler.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class ChatMenuItemLongClickListener implements View.OnLongClickListener {
    private final MediaReplyReceiveViewHolder owner;
    private final ChatContentBaseDto item;

    public ChatMenuItemLongClickListener(MediaReplyReceiveViewHolder binding, ChatContentBaseDto item) {
        this.owner = binding;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        MediaReplyReceiveViewHolder.onLongPressMessage(owner, item, view);
        // False leaves the long press unconsumed, so the view's click can still fire after it.
        return false;
    }
}
