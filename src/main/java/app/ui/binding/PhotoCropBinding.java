/*
 * Gives typed access to a PhotoCropperView, four image icons and a text view under a
 * ConstraintLayout root. The constructor keeps seven of its nine arguments as final fields, and
 * getRoot returns the root. Nothing here inflates or looks up views, so the caller supplies every
 * view and must take them all from one tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.library.photocrop.PhotoCropperView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class PhotoCropBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView flipButton;
    @NonNull
    public final PhotoCropperView cropperView;
    @NonNull
    public final ImageView topIcon;
    @NonNull
    public final ImageView rotateIcon;
    @NonNull
    public final ImageView bottomIcon;
    @NonNull
    public final CustomTextView doneText;

    /**
     * Of the three ConstraintLayout arguments only the first becomes rootView. The four ImageView
     * arguments are positional and share a type, so their order alone decides which view
     * flipButton, topIcon, rotateIcon and bottomIcon refer to.
     */
    public PhotoCropBinding(@NonNull ConstraintLayout rootView,
                            @NonNull ConstraintLayout unusedContainerOne,
                            @NonNull ConstraintLayout unusedContainerTwo,
                            @NonNull ImageView flipButton,
                            @NonNull PhotoCropperView cropperView,
                            @NonNull ImageView topIcon,
                            @NonNull ImageView rotateIcon,
                            @NonNull ImageView bottomIcon,
                            @NonNull CustomTextView doneText) {
        this.rootView = rootView;
        this.flipButton = flipButton;
        this.cropperView = cropperView;
        this.topIcon = topIcon;
        this.rotateIcon = rotateIcon;
        this.bottomIcon = bottomIcon;
        this.doneText = doneText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
