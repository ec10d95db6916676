/*
 * Holds the root ConstraintLayout and one ImageView of a layout and exposes each under two names,
 * so callers can use either name. getRoot returns the root for code that works only through the
 * ViewBinding interface.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageOnlyBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivImage;

    /** Other names callers use for the views above. */
    @NonNull
    public final ImageView image;
    @NonNull
    public final ConstraintLayout root;


    public ImageOnlyBinding(@NonNull ConstraintLayout rootView,
                            @NonNull ImageView ivImage) {
        this.rootView = rootView;

        this.ivImage = ivImage;
        // image and ivImage always refer to the same object, as do root and rootView, because each
        // final field is set once here from the same parameter.
        this.image = ivImage;
        this.root = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
