package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class ItemMenuLongClickListener implements View.OnLongClickListener {
    private final ContentMessageViewHolder handler;
    private final ChatContentBaseDto item;

    public ItemMenuLongClickListener(ContentMessageViewHolder handler, ChatContentBaseDto item) {
        this.handler = handler;
        this.item = item;
    }

    /**
     * Returns false, so the long press stays unconsumed and the view may still deliver a click
     * afterwards.
     */
    @Override
    public final boolean onLongClick(View view) {
        ContentMessageViewHolder.onContentLongClick(this.handler, this.item, view);
        return false;
    }
}
