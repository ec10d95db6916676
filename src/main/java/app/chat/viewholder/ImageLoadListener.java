/*
 * Glide listener that sets the holder frame's background to bg_multi_item_image when an image load
 * fails; a successful load changes nothing.
 */
package app.chat.viewholder;

import android.graphics.drawable.Drawable;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final ChatMessageViewHolder handler;
    public final Context context;

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        // The drawable is taken from the stored context. Returning false still lets Glide run its
        // own failure handling, so any error drawable set on the request still appears.
        this.handler.itemBinding.frame.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_multi_item_image));
        return false;
    }

    public ImageLoadListener(ChatMessageViewHolder handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // False lets Glide hand the image to the target as usual.
        return false;
    }
}
