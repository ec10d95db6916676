/*
 * Long-click listener for a message row. It calls the holder's static message long-click handler
 * with the stored item and the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class FileLongClickListener2 implements android.view.View.OnLongClickListener {
    private final OwnMessageViewHolder owner;
    private final ChatContentBaseDto item;

    public FileLongClickListener2(OwnMessageViewHolder messageViewHolder, ChatContentBaseDto item) {
        this.owner = messageViewHolder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        OwnMessageViewHolder.onMessageLongClick(owner, item, view);
        // False leaves the long press unconsumed, so a normal click can still fire on release.
        return false;
    }
}
