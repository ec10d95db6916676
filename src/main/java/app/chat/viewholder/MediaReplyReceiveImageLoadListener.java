/*
 * Glide listener for a received media reply's image. When loading fails, it swaps the bubble's
 * background for bg_multi_item_image. It returns false on both failure and success.
 */
package app.chat.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galdarel.messenger.R;

public final class MediaReplyReceiveImageLoadListener implements RequestListener<Drawable> {
    public final Context context;
    public final MediaReplyReceiveViewHolder holder;

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide go on with its normal failure handling on the target after
        // the background change.
        this.holder.binding.bubbleView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_multi_item_image));
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // False lets Glide hand the drawable to the target as usual.
        return false;
    }

    public MediaReplyReceiveImageLoadListener(MediaReplyReceiveViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }
}
