/*
 * Glide listener for a video page's poster image. On success it stores the bitmap on the item and,
 * when the page has a texture view, rescales the video texture to the bitmap's width and height.
 * Both callbacks return false, so Glide still delivers the image or the failure to the target.
 */
package e.i.a.o.h0.preview.media;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ThumbnailLoadListener implements RequestListener {

    public final VideoPage owner;

    public ThumbnailLoadListener(VideoPage videoPage) {
        this.owner = videoPage;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;

        // Once this is set, the player listener no longer grabs a frame from the texture, because
        // it only does that while item.thumbnail is null.
        this.owner.item.thumbnail = bitmap;
        if (this.owner.textureView != null) {
            VideoPage.applyVideoScale(this.owner, bitmap.getWidth(), bitmap.getHeight());
        }

        return false;
    }
}
