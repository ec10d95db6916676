/*
 * Long-click listener for a sent-sticker row. It calls the holder's static content long-click
 * handler with the item bound at construction and the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class StickerSendContentLongClickListener  implements View.OnLongClickListener {
    private final StickerSendViewHolder owner;
    private final ChatContentBaseDto item;

    public StickerSendContentLongClickListener(StickerSendViewHolder chatMessageViewHolder, ChatContentBaseDto item) {
        this.owner = chatMessageViewHolder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        StickerSendViewHolder.onContentLongClick(owner, item, view);
        // False leaves the long press unconsumed, so the view's click can still fire on release.
        return false;
    }
}
