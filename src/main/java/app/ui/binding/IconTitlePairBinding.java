package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Binds an image with two text views. tv1 and titleText share a type, so only their constructor order
 * decides which is which.
 */
public final class IconTitlePairBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView img1;
    @NonNull
    public final CustomTextView tv1;
    @NonNull
    public final CustomTextView titleText;

    /** Other names callers use for the views above. */
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final CustomTextView subtitleText;
    @NonNull
    public final ConstraintLayout rootLayout;

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Positional: tv1 must come before titleText, and swapping them still compiles.
     */
    public IconTitlePairBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView img1, @NonNull CustomTextView tv1, @NonNull CustomTextView titleText) {
        this.rootView = rootView;
        this.img1 = img1;
        this.tv1 = tv1;
        this.titleText = titleText;
        this.iconImage = img1;
        this.subtitleText = titleText;
        this.rootLayout = rootView;
    }
}
