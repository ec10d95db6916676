/*
 * Glide listener for a notification row's image. A failed load hides the image view, and neither
 * outcome is consumed here.
 */
package app.chat.viewholder;

import android.view.View;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadFallbackListener implements RequestListener {
    public final ChatNotificationHolder holder;

    public ImageLoadFallbackListener(ChatNotificationHolder notificationViewHolder) {
        this.holder = notificationViewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException loadFailure, Object obj, Target target, boolean z) {
        // GONE, so a failed image frees its layout space.
        this.holder.binding.ivImage.setVisibility(View.GONE);
        // Returning false lets Glide continue with its own failure handling, such as any error
        // drawable set on the request.
        return false;
    }

    @Override
    public boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {
        // The resource must be a Drawable, or this cast throws before false is returned.
        Drawable drawable = (Drawable) obj;
        return false;
    }
}
