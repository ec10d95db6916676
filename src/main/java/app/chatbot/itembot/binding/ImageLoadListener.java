/*
 * Glide request listener whose two callbacks both return false, so Glide still applies its usual
 * error handling on failure and still delivers the loaded resource to the target on success. The
 * constructor accepts a border view and stores nothing.
 */
package app.chatbot.itembot.binding;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotBorderView;

public class ImageLoadListener implements RequestListener {
    public ImageLoadListener(ItemBotBorderView avatarView) {

    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Assumes the request loads a Drawable. Any other resource type throws ClassCastException
        // here.
        Drawable image = (Drawable) resource;
        return false;
    }
}
