/*
 * Click handler tied to one sticker holder: it takes the sticker at the holder's current adapter
 * position and passes it to the adapter's listener, doing nothing when no listener is set.
 */
package app.sticker;

import android.view.View;

import app.pin.widget.view.BaseAdapterHolder;

public class StickerClickListener extends BaseAdapterHolder {
    public final StickerAdapter.StickerViewHolder holder;

    @Override
    public void onViewClick(View view) {
        StickerAdapter.OnStickerClickListener listener = holder.adapter.listener;
        if (listener != null) {
            listener.onStickerClick(holder.adapter.stickerPack.stickers.get(holder.getAdapterPosition()));
        }
    }

    public StickerClickListener(StickerAdapter.StickerViewHolder holder) {
        this.holder = holder;
    }
}
