package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Avatar item with two containers, four images, title and subtitle texts, a divider and the
 * avatar. The root is typed as plain View, so no particular layout class is assumed.
 */
public final class AvatarItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ConstraintLayout topContainer;
    @NonNull
    public final ConstraintLayout bottomContainer;
    @NonNull
    public final AppCompatImageView firstImage;
    @NonNull
    public final AppCompatImageView secondImage;
    @NonNull
    public final AppCompatImageView thirdImage;
    @NonNull
    public final AppCompatImageView fourthImage;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView subtitleText;
    @NonNull
    public final View divider;
    @NonNull
    public final ViewAvatar avatar;

    /**
     * Stores each view as given, with no lookup or null check, so callers must pass views from one
     * inflated tree. The four images share a type, so their order alone decides which field gets
     * which view.
     */
    public AvatarItemBinding(@NonNull View rootView,
                             @NonNull ConstraintLayout topContainer,
                             @NonNull ConstraintLayout bottomContainer,
                             @NonNull AppCompatImageView firstImage,
                             @NonNull AppCompatImageView secondImage,
                             @NonNull AppCompatImageView thirdImage,
                             @NonNull AppCompatImageView fourthImage,
                             @NonNull CustomTextView titleText,
                             @NonNull CustomTextView subtitleText,
                             @NonNull View divider,
                             @NonNull ViewAvatar avatar) {
        this.rootView = rootView;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.avatar = avatar;
    }

    /**
     * Returns the root passed to the constructor, which is the view to attach to a parent.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
