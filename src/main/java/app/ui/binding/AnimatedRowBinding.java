package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds views of a layout rooted at a ConstraintLayout. There is no inflate method here, so
 * callers pass in views they have already found.
 */
public final class AnimatedRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final AppCompatImageView ivLeftIcon;

  @NonNull
  public final AppCompatImageView ivRightArrow;

  @NonNull
  public final AppCompatTextView tvPrimary;

  /** Other names callers use for the views above. */
  @NonNull
  public final ConstraintLayout content, container, overlayRoot;
  @NonNull
  public final AppCompatTextView titleText;
  @NonNull
  public final AppCompatImageButton closeButton;
  @NonNull
  public final AppCompatImageView iconA, iconB;

  public AnimatedRowBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clContent,
      @NonNull AppCompatImageButton ibClose, @NonNull AppCompatImageView ivLeftIcon,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivRightArrow,
      @NonNull LottieAnimationView lavAnimation, @NonNull AppCompatTextView tvPrimary) {
    this.root = root;
    this.clContent = clContent;
    this.ibClose = ibClose;
    this.ivLeftIcon = ivLeftIcon;
    this.ivRightArrow = ivRightArrow;
    this.tvPrimary = tvPrimary;
    this.content = clContent;
    this.container = clContent;
    this.overlayRoot = root;
    this.titleText = tvPrimary;
    this.closeButton = ibClose;
    this.iconA = ivLeftIcon;
    this.iconB = ivRightArrow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
