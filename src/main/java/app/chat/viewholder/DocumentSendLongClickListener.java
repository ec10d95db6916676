/*
 * Routes a long press on a sent-document item to DocumentSendViewHolder.onLikeLongClick. It passes
 * along the holder and chat item captured at construction, plus the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class DocumentSendLongClickListener implements View.OnLongClickListener {
    private final DocumentSendViewHolder holder;
    private final ChatContentBaseDto item;

    public DocumentSendLongClickListener(DocumentSendViewHolder documentSendViewHolder, ChatContentBaseDto chatContentBaseDto) {
        this.holder = documentSendViewHolder;
        this.item = chatContentBaseDto;
    }

    @Override
    public final boolean onLongClick(View view) {
        DocumentSendViewHolder.onLikeLongClick(this.holder, this.item, view);
        // Returning false leaves the long press unconsumed, so Android can still treat the release
        // as a click.
        return false;
    }
}
