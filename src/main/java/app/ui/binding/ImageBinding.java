/*
 * Pairs a root ConstraintLayout with one AppCompatImageView so callers set the image directly;
 * getRoot returns the root already typed as ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView image;

    public ImageBinding(@NonNull final ConstraintLayout rootView,
                        @NonNull final AppCompatImageView image) {
        // Both references are fixed here; the binding never replaces them.
        this.rootView = rootView;
        this.image = image;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

}
