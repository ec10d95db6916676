/*
 * Glide bitmap listener for a received-sticker row, with the holder, context and message fixed at
 * construction. On failure it calls the holder's showStickerNotFound with that context and
 * message. On success it hides the loading view, shows the sticker and clears the container
 * background.
 */
package app.chat.viewholder;

import android.graphics.Bitmap;
import android.content.Context;
import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class MessageImageLoadListener implements RequestListener<Bitmap> {
    public final StickerReceiveViewHolder owner;
    public final Context context;
    public final Messages message;

    public MessageImageLoadListener(StickerReceiveViewHolder binding, Context context, Messages message) {
        this.owner = binding;
        this.context = context;
        this.message = message;
    }

    @Override
    public boolean onLoadFailed(GlideException e2, Object messageBody, Target imageView, boolean isFirstResource) {
        this.owner.showStickerNotFound(context, message);
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap p0, Object p1, Target p2, DataSource p3, boolean p4) {
        owner.binding.loadingView.setVisibility(View.GONE);
        owner.binding.ivSticker.setVisibility(View.VISIBLE);
        // All three changes are needed together, or the loading view, a hidden sticker or the old
        // background would remain visible.
        owner.binding.stickerContainer.setBackgroundResource(R.color.transparent);
        // Returning false lets Glide still put the bitmap into its target.
        return false;
    }
}
