/*
 * Holds a ConstraintLayout root, two image views and two text views, each child also under a
 * generic alias. The caller builds it through the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TwoTextRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivSimpleBlack;

  @NonNull
  public final AppCompatTextView tvPrimary;

  @NonNull
  public final AppCompatTextView tvSecondary;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatImageView leftImage, rightImage;
  @NonNull
  public final AppCompatTextView subtitleText, titleText;

  /**
   * tvPrimary and tvSecondary share a type, so swapping them at a call site compiles but makes
   * titleText and subtitleText point at each other's view.
   */
  public TwoTextRowBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout flAvatarFallback,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivSimpleBlack,
      @NonNull AppCompatTextView tvPrimary, @NonNull AppCompatTextView tvSecondary) {
    this.root = root;
    this.ivAvatar = ivAvatar;
    this.ivSimpleBlack = ivSimpleBlack;
    this.tvPrimary = tvPrimary;
    this.tvSecondary = tvSecondary;
    // The aliases are the same objects under two names: leftImage is ivAvatar and rightImage is
    // ivSimpleBlack, while titleText is tvPrimary and subtitleText is tvSecondary.
    this.leftImage = ivAvatar;
    this.subtitleText = tvSecondary;
    this.rightImage = ivSimpleBlack;
    this.titleText = tvPrimary;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
