/*
 * Glide target that takes a decoded bitmap and puts it into the binding's icon view.
 * LargeItemViewHolder creates a new one on each later bind and clears the one before it.
 */
package app.ui.album.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.ui.binding.LoadingItemBinding;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapTarget extends CustomTarget {
    public final LoadingItemBinding binding;

    public BitmapTarget(LoadingItemBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {

    }

    @Override
    public void onResourceReady(Object o, Transition transition) {
        // The request that feeds this target is built with asBitmap, so this cast holds for it.
        Bitmap resource = (Bitmap) o;
        Intrinsics.checkNotNullParameter(resource, "resource");

        binding.icon.setImageBitmap(resource);
    }
}
