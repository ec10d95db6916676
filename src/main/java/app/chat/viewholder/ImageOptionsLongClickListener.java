/*
 * Long-click listener for a received-sticker row. It calls the holder's static frame long-click
 * handler with only the holder; the pressed view is not passed on.
 */
package app.chat.viewholder;

import android.view.View;

public final class ImageOptionsLongClickListener implements View.OnLongClickListener {
    private final StickerReceiveViewHolder owner;

    public ImageOptionsLongClickListener(StickerReceiveViewHolder viewHolderStickerReceive) {
        this.owner = viewHolderStickerReceive;
    }

    @Override
    public final boolean onLongClick(View view) {
        StickerReceiveViewHolder.onFrameLongClick(owner);
        // Unconsumed, so the view's click can still fire on release.
        return false;
    }
}
