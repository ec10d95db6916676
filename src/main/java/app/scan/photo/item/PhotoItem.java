/*
 * Mutable holder for one page's view binding, position, tag and bitmap. binding and bitmap have no
 * initial value, and their getters throw UninitializedPropertyAccessException until they are set.
 */
package app.scan.photo.item;

import android.graphics.Bitmap;

import app.ui.binding.ImageOnlyBinding;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoItem {

    public ImageOnlyBinding binding;

    public int pagePosition;

    public String tag;

    public Bitmap bitmap;

    public PhotoItem() {
        // Starts at -1 instead of the default 0.
        pagePosition = -1;
    }

    /**
     * Throws instead of returning null while binding is unset; nothing in this class assigns it,
     * so callers write the public field directly.
     */
    public final ImageOnlyBinding getBinding() {
        ImageOnlyBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        return binding;
    }

    public final void setBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "<set-?>");
        this.bitmap = bitmap;
    }

    public final Bitmap getBitmap() {
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bitmap");
            throw null;
        }
        return bitmap;
    }

}
