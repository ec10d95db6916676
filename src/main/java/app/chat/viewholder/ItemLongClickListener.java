package app.chat.viewholder;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    private final MediaReceiveViewHolder handler;

    public ItemLongClickListener(MediaReceiveViewHolder handler) {
        this.handler = handler;
    }

    /**
     * Returning true consumes the long press, so no like click follows on release.
     */
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        MediaReceiveViewHolder.onLikeLongClick(this.handler, view);
        return true;
    }
}
