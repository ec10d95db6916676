/*
 * Exposes the views of a full-screen CoordinatorLayout layout with top and bottom animation views,
 * a header panel, a toolbar row of image buttons, a progress bar, an avatar and text labels. The
 * constructor takes 23 views and maps them to fields by position, not by name. Several fields
 * share one view object, so a change made through one name shows through the other.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class LottieScreenBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final ViewAvatar avatar;

    @NonNull
    public final LinearLayoutCompat toolbar;

    @NonNull
    public final ProgressBar progress;

    /**
     * Same object as dismissButton; both come from the addButton argument.
     */
    @NonNull
    public final AppCompatImageView shareButton;

    @NonNull
    public final CustomTextView titleText;

    @NonNull
    public final LottieAnimationView lottieTop;

    @NonNull
    public final CustomTextView subtitleText;

    /**
     * Holds the actionsLayout argument, a ConstraintLayout, not the RelativeLayout argument that
     * is also named contentLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LottieAnimationView lottieBottom;

    /**
     * Holds the contentContainer argument and is the same object as statusView.
     */
    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final AppCompatImageView moreButton;

    @NonNull
    public final CustomTextView bodyText;

    @NonNull
    public final AppCompatImageView closeButton;

  /**
   * Same object as progress; both are filled from the progressBar argument.
   */
  @NonNull
  public final ProgressBar progressBar;

    /**
     * The call-back panel (the same view as header), shown once a call has failed or ended.
     */
    @NonNull
    public final ConstraintLayout statusView;

    /** Other names callers use for the views above. */
    @NonNull
    public final AppCompatImageView dismissButton;
    /**
     * Holds the headerView argument, a separate animation view from lottieTop and lottieBottom.
     */
    @NonNull
    public final LottieAnimationView callingAnimation;

    /**
     * Positions decide the fields: playButton becomes backButton, lottieView becomes logo,
     * audioButton becomes moreButton, and videoButton becomes closeButton. The heartCount,
     * likeCount and dislikeCount labels become titleText, subtitleText and bodyText, and
     * followButton, a ViewAvatar, becomes avatar.
     */
    public LottieScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull LottieAnimationView lottieHeader,
            @NonNull ConstraintLayout contentContainer, @NonNull ConstraintLayout headerSpacer,
            @Nullable Guideline guidelineVertical, @NonNull LottieAnimationView lottieFooter,
            @NonNull AppCompatImageView playButton, @NonNull ImageView lottieView,
            @NonNull AppCompatImageView addButton, @NonNull AppCompatImageView audioButton,
            @NonNull AppCompatImageView videoButton, @NonNull LottieAnimationView headerView,
            @NonNull LinearLayoutCompat optionsLayout, @NonNull ProgressBar progressBar,
            @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout pager,
            @NonNull ConstraintLayout actionsLayout, @NonNull AppCompatTextView guideMessageView,
            @NonNull TextView commentsCount, @NonNull CustomTextView heartCount,
            @NonNull CustomTextView likeCount, @NonNull CustomTextView dislikeCount,
            @NonNull ViewAvatar followButton) {
        this.rootView = rootView;
        this.lottieTop = lottieHeader;
        // Shares contentContainer with statusView below, so hiding one hides the other.
        this.header = contentContainer;
        this.lottieBottom = lottieFooter;
        this.backButton = playButton;
        this.logo = lottieView;
        this.shareButton = addButton;
        this.moreButton = audioButton;
        this.closeButton = videoButton;
        this.toolbar = optionsLayout;
        this.progress = progressBar;
        this.contentLayout = actionsLayout;
        this.titleText = heartCount;
        this.subtitleText = likeCount;
        this.bodyText = dislikeCount;
        this.avatar = followButton;
        this.progressBar = progressBar;
        this.statusView = contentContainer;
        this.dismissButton = addButton;
        this.callingAnimation = headerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
