package app.ui.chat.status;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Sets a loop count on GifDrawable resources before passing every resource to the parent.
 */
public class LoopCountTarget extends DrawableImageViewTarget {
    /**
     * Must be positive, -1 or 0; any other negative value throws when a GifDrawable resource arrives.
     */
    public int loopCount;
    public GifDrawable currentDrawable;

    public LoopCountTarget(ImageView imageView, int loopCount) {
        super(imageView);
        this.loopCount = loopCount;
    }

    @Override
    public void onResourceReady(@NonNull Drawable uncastResource, @Nullable Transition<? super Drawable> glideAnimation) {
        Drawable resource = (Drawable) uncastResource;
        if (resource instanceof GifDrawable) {
            GifDrawable drawable = (GifDrawable) resource;
            currentDrawable = drawable;
            // setLoopCount throws IllegalArgumentException for a negative count other than -1.
            // 0 takes the loop count from the GIF itself, falling back to -1
            drawable.setLoopCount(loopCount);
        }

        // Called for every resource, GifDrawable or not.
        super.onResourceReady(resource, glideAnimation);
    }

    public void stopAnimation() {
        // Does nothing until a GifDrawable resource has been received.
        if (currentDrawable != null)
            currentDrawable.stop();
    }
}
