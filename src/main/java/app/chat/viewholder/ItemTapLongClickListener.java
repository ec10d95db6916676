package app.chat.viewholder;

import android.view.View;

public final class ItemTapLongClickListener implements View.OnLongClickListener {
    private final DocumentSendViewHolder handler;

    public ItemTapLongClickListener(DocumentSendViewHolder handler) {
        this.handler = handler;
    }

    /**
     * Returning true consumes the press, so no click follows on release.
     */
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        DocumentSendViewHolder.onContentLongClick(this.handler, view);
        return true;
    }
}
