/*
 * Holds the views of a crop layout under a ConstraintLayout root. They include crop, preview and
 * overlay image views, rotate and close controls, a PolygonView, a progress bar, a flash toggle
 * and a nested ConstraintLayout. The constructor only stores the views it is given and does no
 * inflation or checks. Fields are set once, so the binding points at the same views for its whole
 * life.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.pdfcreator.library.libraries.PolygonView;

public final class ImageCropBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView cropImageView;

    @NonNull
    public final ImageView previewImageView;

    @NonNull
    public final FrameLayout imageFrame;

    @NonNull
    public final ImageView overlayImageView;

    @NonNull
    public final AppCompatImageView rotateLeftImage;

    @NonNull
    public final AppCompatImageView rotateRightImage;

    @NonNull
    public final AppCompatImageView closeImage;

    @NonNull
    public final PolygonView polygonView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ToggleButton flashToggle;

    /**
     * Two FrameLayout arguments arrive side by side, and only the second, frameLayout2, is kept,
     * as imageFrame. Swapping them at a call site changes which frame that field refers to without
     * any compile error.
     */
    public ImageCropBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cropImageView,
            @NonNull ImageView previewImageView, @NonNull FrameLayout frameLayout,
            @NonNull FrameLayout frameLayout2, @NonNull ImageView overlayImageView,
            @NonNull AppCompatImageView rotateLeftImage, @NonNull AppCompatImageView rotateRightImage,
            @NonNull AppCompatImageView closeImage, @NonNull PolygonView polygonView,
            @NonNull ProgressBar progressBar, @NonNull ConstraintLayout contentLayout,
            @NonNull ToggleButton flashToggle) {
        this.rootView = rootView;
        this.cropImageView = cropImageView;
        this.previewImageView = previewImageView;
        this.imageFrame = frameLayout2;
        this.overlayImageView = overlayImageView;
        this.rotateLeftImage = rotateLeftImage;
        this.rotateRightImage = rotateRightImage;
        this.closeImage = closeImage;
        this.polygonView = polygonView;
        this.progressBar = progressBar;
        // contentLayout is stored separately from rootView, even though both are
        // ConstraintLayouts.
        this.contentLayout = contentLayout;
        this.flashToggle = flashToggle;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns rootView typed as View, not contentLayout.
        return this.rootView;
    }

}
