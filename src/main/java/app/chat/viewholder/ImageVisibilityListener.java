/*
 * Glide listener that hides the holder's loading view when an image load fails and leaves it
 * untouched when the load succeeds.
 */
package app.chat.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.internal.Intrinsics;

public final class ImageVisibilityListener implements RequestListener<Drawable> {
    public final ChatMessageViewHolder handler;

    public ImageVisibilityListener(ChatMessageViewHolder handler) {
        this.handler = handler;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        // These checks throw on a null model or target before the loading view is hidden. GONE
        // also frees the space the view took in the layout.
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(target, "target");
        this.handler.itemBinding.loadingView.setVisibility(View.GONE);
        return false;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        // Returning false here and in onLoadFailed keeps Glide's normal handling of the target in
        // place.
        return false;
    }
}
