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

/**
 * Holds direct references to the views of one image item, rooted at a ConstraintLayout. The fields
 * are final and are set only in the constructor.
 */
public final class ImageItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ibLike;

    @NonNull
    public final ImageViewRoundedSelectable ivBackground;

    @NonNull
    public final AppCompatImageView ivLike;

    @NonNull
    public final LinearLayout llDate;

    @NonNull
    public final LinearLayout llDateAction;

    @NonNull
    public final LinearLayout llDateBar;

    @NonNull
    public final LinearLayout llLike;

    @NonNull
    public final LinearLayout llReaction;

    @NonNull
    public final LinearLayout llTime;

    @NonNull
    public final CustomTextView tvLike;

    @NonNull
    public final View vBottom;

    @NonNull
    public final View vLeft;

    @NonNull
    public final View vRight;

    @NonNull
    public final View vTop;

    public ImageItemBinding(@NonNull final ConstraintLayout rootView,
                            @Nullable final Guideline guideline, @Nullable final Guideline guideline1,
                            @NonNull final AppCompatImageView ibLike, @NonNull final ImageViewRoundedSelectable ivBackground,
                            @NonNull final AppCompatImageView ivLike, @NonNull final LinearLayoutCompat llContainer,
                            @NonNull final LinearLayout llDate, @NonNull final LinearLayout llDateAction,
                            @NonNull final LinearLayout llDateBar, @NonNull final LinearLayout llLike,
                            @NonNull final LinearLayout llReaction, @NonNull final LinearLayout llTime,
                            @NonNull final CustomTextView tvLike, @NonNull final View vBottom, @NonNull final View vDate,
                            @NonNull final View vLeft, @NonNull final View vRight, @NonNull final View vTop) {
        // Views are kept as given without any lookup or check. They must come from the same
        // inflated layout as rootView.
        this.rootView = rootView;
        this.ibLike = ibLike;
        this.ivBackground = ivBackground;
        this.ivLike = ivLike;
        this.llDate = llDate;
        this.llDateAction = llDateAction;
        this.llDateBar = llDateBar;
        this.llLike = llLike;
        this.llReaction = llReaction;
        this.llTime = llTime;
        this.tvLike = tvLike;
        this.vBottom = vBottom;
        this.vLeft = vLeft;
        this.vRight = vRight;
        this.vTop = vTop;
    }

    /**
     * Returns the ConstraintLayout given to the constructor, which is the view to attach.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
