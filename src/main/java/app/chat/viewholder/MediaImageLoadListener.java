/*
 * Glide bitmap listener for a sent-sticker row, holding the holder, context and message fixed at
 * construction. On failure it calls the holder's showLoadFailed with that context and message. On
 * success it swaps the loading view for the image and clears the container background.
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

public final class MediaImageLoadListener implements RequestListener<Bitmap> {
    public final StickerSendViewHolder owner;
    public final Context context;
    public final Messages message;

    public MediaImageLoadListener(StickerSendViewHolder binding, Context context, Messages message) {
        this.owner = binding;
        this.context = context;
        this.message = message;
    }

    @Override
    public boolean onLoadFailed(GlideException e2, Object messageBody, Target imageView, boolean isFirstResource) {
        this.owner.showLoadFailed(context, message);
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap p0, Object p1, Target p2, DataSource p3, boolean p4) {
        // The three view changes go together: skipping one leaves the loading view visible, the
        // image hidden or the container background still in place.
        owner.binding.loadingView.setVisibility(View.GONE);
        owner.binding.ivImage.setVisibility(View.VISIBLE);
        owner.binding.imageContainer.setBackgroundResource(R.color.transparent);
        // False leaves Glide free to deliver the bitmap to its target.
        return false;
    }
}
