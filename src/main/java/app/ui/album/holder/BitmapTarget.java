package app.ui.album.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.ui.binding.LoadingItemBinding;

import e.d.a.s.l.c_2;
import e.d.a.s.m.Transition;

import h.x.c.Intrinsics;

/**
 * Receives a decoded image and places it on binding.icon.
 */
public final class BitmapTarget extends c_2 {
    public final LoadingItemBinding binding;

    public BitmapTarget(LoadingItemBinding binding) {
        this.binding = binding;
    }

    @Override
    public void b(Drawable drawable) {

    }

    @Override
    public void a(Object o, Transition transition) {
        // The loaded resource must be a Bitmap; any other type fails this cast.
        Bitmap resource = (Bitmap) o;
        Intrinsics.d(resource, "resource");

        binding.icon.setImageBitmap(resource);
    }
}
