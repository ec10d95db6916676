package app.ui.chat.status;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Sets a loop count on GifDrawable resources before passing every resource to the parent.
 */
public class LoopCountTarget extends ImageViewTarget<GifDrawable> {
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
    public void onResourceReady(@NonNull GifDrawable uncastResource, @Nullable Transition<? super GifDrawable> glideAnimation) {
        Drawable resource = (Drawable) uncastResource;
        if (resource instanceof GifDrawable) {
            GifDrawable drawable = (GifDrawable) resource;
            currentDrawable = drawable;
            // setLoopCount throws IllegalArgumentException for a negative count other than -1.
            // 0 takes the loop count from the GIF itself, falling back to -1
            drawable.setLoopCount(loopCount);
        }

        // Called for every resource, GifDrawable or not.
        super.onResourceReady(uncastResource, glideAnimation);
    }

    @Override
    protected void setResource(@Nullable GifDrawable resource) {
        view.setImageDrawable(resource);
    }

    // The name the voice rows use for the playing GIF.
    public GifDrawable getGifDrawable() {
        return currentDrawable;
    }

    public void startAnimation() {
        if (currentDrawable != null)
            currentDrawable.start();
    }

    public void stopAnimation() {
        // Does nothing until a GifDrawable resource has been received.
        if (currentDrawable != null)
            currentDrawable.stop();
    }
}
