/*
 * Keeps references to a header layout's views under a ConstraintLayout root: two icons, a
 * LinearLayout container and a title text view. The constructor fills each view field once and
 * then fills second names that point at the same objects, so a change made through either name
 * shows on one view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ChatHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final AppCompatTextView textTitle;

  /** Other names callers use for the views above. */
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final AppCompatImageView imageOne, imageTwo;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final AppCompatTextView titleText;

  public ChatHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View background, @NonNull AppCompatImageView iconLeft,
      @NonNull AppCompatImageView material, @NonNull AppCompatImageView iconRight,
      @NonNull LinearLayout linearContainer, @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.linearContainer = linearContainer;
    this.textTitle = textTitle;
    // Alias pairs: container is linearContainer, imageOne is iconLeft, imageTwo is iconRight,
    // rootLayout is rootView and titleText is textTitle.
    this.container = linearContainer;
    this.imageOne = iconLeft;
    this.imageTwo = iconRight;
    this.rootLayout = rootView;
    this.titleText = textTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
