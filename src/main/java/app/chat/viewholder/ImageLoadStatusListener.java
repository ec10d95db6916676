/*
 * Glide listener for a notification row's image. It checks its Kotlin non-null arguments, hides
 * the image view when the load fails, and leaves both outcomes to Glide's default handling. The
 * holder is fixed at construction.
 */
package app.chat.viewholder;

import android.view.View;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadStatusListener implements RequestListener {
    public final ChatNotificationHolder holder;

    @Override
    public boolean onLoadFailed(GlideException loadFailure, Object model, Target target, boolean isFirstResource) {
        // These checks run before the view is hidden, so a null model or target throws and the
        // image view keeps its current visibility.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "model");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(target, "target");
        // GONE, so a failed load removes the image from the layout instead of
        // leaving blank space.
        this.holder.binding.ivImage.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The cast comes before the argument checks, so a non-Drawable resource fails with
        // ClassCastException first.
        Drawable drawableResource = (Drawable) resource;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "model");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(target, "target");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        // False lets Glide set the resource on the target as usual.
        return false;
    }

    public ImageLoadStatusListener(ChatNotificationHolder notificationViewHolder) {
        this.holder = notificationViewHolder;
    }
}
