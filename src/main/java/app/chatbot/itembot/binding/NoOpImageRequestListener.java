/*
 * Glide request listener for drawables that does nothing on failure or on success. Returning false
 * from both callbacks lets Glide go on with its own handling and set the resource or error
 * drawable on the target.
 */
package app.chatbot.itembot.binding;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class NoOpImageRequestListener implements RequestListener<Drawable> {
    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
