/*
 * Gives typed, final references to a ConstraintLayout-rooted item: three image views, six
 * LinearLayouts, a label and four divider views. The constructor receives these along with
 * guidelines and a container and keeps only the listed fields; getRoot returns the root as a plain
 * View. Nothing here inflates or looks up views, so whoever builds the binding must pass each view
 * in parameter order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ImageItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imageTop;

    /**
     * Typed as ImageViewRoundedSelectable, so selection-related behavior of that class is
     * reachable without a cast.
     */
    @NonNull
    public final ImageViewRoundedSelectable selectableImage;

    @NonNull
    public final AppCompatImageView imageBottom;

    /**
     * layoutOne through layoutSix share one type and are matched to arguments purely by position
     * in the constructor.
     */
    @NonNull
    public final LinearLayout layoutOne;

    @NonNull
    public final LinearLayout layoutTwo;

    @NonNull
    public final LinearLayout layoutThree;

    @NonNull
    public final LinearLayout layoutFour;

    @NonNull
    public final LinearLayout layoutFive;

    @NonNull
    public final LinearLayout layoutSix;

    @NonNull
    public final CustomTextView label;

    /**
     * dividerOne through dividerFour are plain Views; in the parameter list vDate sits between
     * dividerOne and dividerTwo, so passing them in visual order would shift every later divider.
     */
    @NonNull
    public final View dividerOne;

    @NonNull
    public final View dividerTwo;

    @NonNull
    public final View dividerThree;

    @NonNull
    public final View dividerFour;

    public ImageItemBinding(@NonNull final ConstraintLayout rootView,
                            @Nullable final Guideline guideline, @Nullable final Guideline guideline1,
                            @NonNull final AppCompatImageView imageTop, @NonNull final ImageViewRoundedSelectable selectableImage,
                            @NonNull final AppCompatImageView imageBottom, @NonNull final LinearLayoutCompat llContainer,
                            @NonNull final LinearLayout layoutOne, @NonNull final LinearLayout layoutTwo,
                            @NonNull final LinearLayout layoutThree, @NonNull final LinearLayout layoutFour,
                            @NonNull final LinearLayout layoutFive, @NonNull final LinearLayout layoutSix,
                            @NonNull final CustomTextView label, @NonNull final View dividerOne, @NonNull final View vDate,
                            @NonNull final View dividerTwo, @NonNull final View dividerThree, @NonNull final View dividerFour) {
        // Each kept field is assigned from the parameter of the same name.
        this.rootView = rootView;
        this.imageTop = imageTop;
        this.selectableImage = selectableImage;
        this.imageBottom = imageBottom;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.layoutSix = layoutSix;
        this.label = label;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.dividerFour = dividerFour;
    }

    /**
     * Returns the root as View, so callers needing ConstraintLayout methods use the rootView field
     * instead.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
