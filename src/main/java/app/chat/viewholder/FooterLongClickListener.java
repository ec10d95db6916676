/*
 * Long-press listener that passes only the view to DocumentReceiveViewHolder.onLikeLongClick for
 * its holder, with no chat item bound.
 */
package app.chat.viewholder;

import android.view.View;

public final class FooterLongClickListener implements View.OnLongClickListener {
    private final DocumentReceiveViewHolder handler;

    public FooterLongClickListener(DocumentReceiveViewHolder handler) {
        this.handler = handler;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        DocumentReceiveViewHolder.onLikeLongClick(this.handler, view);
        // False leaves the press unconsumed.
        return false;
    }
}
