package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Contact row holder. frGroup2, ivSettings and the frameLayout argument itself are accepted but not kept.
 */
public final class RecentDocumentCellBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final AppCompatImageView ivGroup;

    @NonNull
    public final ShapeableImageView ivProfile;

    @NonNull
    public final AppCompatTextView tvCountGroup;

    @NonNull
    public final AppCompatTextView tvNameUser;

    /** Other names callers use for the views above. */
    @NonNull
    public final ShapeableImageView avatarImage;
    @NonNull
    public final AppCompatImageView iconImage;

    /** Other names callers use for the views above. */
    @NonNull
    public final AppCompatTextView titleText, subtitleText;

    /**
     * tvNameUser comes before tvCountGroup in the argument list. Both are AppCompatTextView, so
     * swapping them compiles.
     */
    public RecentDocumentCellBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frameLayout, @NonNull FrameLayout frGroup,
            @NonNull FrameLayout frGroup2, @NonNull AppCompatImageView ivGroup,
            @NonNull AppCompatImageView ivSettings,
            @NonNull ShapeableImageView ivProfile, @NonNull AppCompatTextView tvNameUser,
            @NonNull AppCompatTextView tvCountGroup) {
        this.rootView = rootView;
        // The frameLayout field takes the frGroup argument, the second FrameLayout, not the parameter also
        // named frameLayout.
        this.frameLayout = frGroup;
        this.ivGroup = ivGroup;
        this.ivProfile = ivProfile;
        this.tvCountGroup = tvCountGroup;
        this.tvNameUser = tvNameUser;
        this.avatarImage = ivProfile;
        this.iconImage = ivGroup;
        this.subtitleText = tvCountGroup;
        this.titleText = tvNameUser;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}
