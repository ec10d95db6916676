package app.chat.viewholder;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    private final MediaReceiveViewHolder handler;

    public ItemLongClickListener(MediaReceiveViewHolder handler) {
        this.handler = handler;
    }

    /**
     * Returning false leaves the long press unconsumed; a click can still follow on release.
     */
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        MediaReceiveViewHolder.onLikeLongClick(this.handler, view);
        return false;
    }
}
