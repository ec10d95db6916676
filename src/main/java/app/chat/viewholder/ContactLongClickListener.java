/*
 * Long-press listener that passes only the view to MediaReplyReceiveViewHolder.onContentLongClick
 * for its holder, with no chat item bound.
 */
package app.chat.viewholder;

import android.view.View;

public final class ContactLongClickListener implements View.OnLongClickListener {
    private final MediaReplyReceiveViewHolder handler;

    public ContactLongClickListener(MediaReplyReceiveViewHolder handler) {
        this.handler = handler;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        MediaReplyReceiveViewHolder.onContentLongClick(this.handler, view);
        // False leaves the press unconsumed.
        return false;
    }
}
