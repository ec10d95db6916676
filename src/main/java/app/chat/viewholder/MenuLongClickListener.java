/*
 * Long-press listener that passes only the view to NameCardReceiveViewHolder.onShareLongClick for
 * its holder, with no chat item bound.
 */
package app.chat.viewholder;

import android.view.View;

public final class MenuLongClickListener implements View.OnLongClickListener {
    private final NameCardReceiveViewHolder handler;

    public MenuLongClickListener(NameCardReceiveViewHolder handler) {
        this.handler = handler;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        NameCardReceiveViewHolder.onShareLongClick(this.handler, view);
        // True consumes the long press, so no click fires on release.
        return true;
    }
}
