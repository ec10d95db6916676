/*
 * Glide custom target that shows a loaded bitmap as the background of the bound image view, not as
 * its image content. onResourceReady wraps the bitmap in a BitmapDrawable built with the
 * ItemSecureImage's resources.
 */
package app.chatbot.itembot.binding;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemSecureImage;

import app.ui.binding.SecureImageBinding;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class SecureImageTarget extends CustomTarget {

    public final ItemSecureImage image;

    public final SecureImageBinding binding;

    public SecureImageTarget(ItemSecureImage image, SecureImageBinding binding) {
        super();
        this.image = image;
        this.binding = binding;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The resource is cast to Bitmap, so the request that feeds this target must load bitmaps.
        Bitmap bitmap = (Bitmap) resource;
        BitmapDrawable drawable = new BitmapDrawable(image.getResources(), bitmap);
        drawable.setGravity(Gravity.FILL);
        // Repeat tiling on both axes fills a larger background with copies of the bitmap instead
        // of stretching a single copy.
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        binding.imageView.setBackground(drawable);
    }

    /**
     * onLoadCleared puts its drawable as the background, so the released bitmap is no longer drawn.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        binding.imageView.setBackground(placeholder);
    }
}
