/*
 * Binds a constraint layout that shows two custom text views and two divider views, with a spacer
 * view also passed to the constructor. The constructor copies the root, the texts and the dividers
 * into public final fields, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class TwoTextDividerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView firstText;

  @NonNull
  public final CustomTextView secondText;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  /**
   * spacerView, firstDivider and secondDivider all have the type View, so swapping those arguments
   * still compiles but puts the wrong view behind a divider name.
   */
  public TwoTextDividerBinding(@NonNull ConstraintLayout rootView, @NonNull View spacerView,
      @NonNull CustomTextView firstText, @NonNull CustomTextView secondText,
      @NonNull View firstDivider, @NonNull View secondDivider) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
