/*
 * Holds a FrameLayout root with an ImageView and a ToggleButton inside it. The constructor stores
 * the three views and getRoot returns the FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ToggleImageBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ToggleButton toggleButton;

    public ToggleImageBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView imageView,
            @NonNull ToggleButton toggleButton) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.toggleButton = toggleButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same object as rootLayout, the view a caller attaches to a parent.
        return rootLayout;
    }
}
