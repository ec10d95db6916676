/*
 * Holds a ConstraintLayout root and the single AppCompatImageView inside it. getRoot returns the
 * root exactly as it was passed in.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageFrameBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView imageView;

    public ImageFrameBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView imageView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
