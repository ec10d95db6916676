/*
 * Holds a header row's views under a ConstraintLayout: two image views and two text views, each
 * stored once and also exposed under positional names.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class HeaderRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final CustomTextView textView;

  @NonNull
  public final CustomTextView txtGuideName;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatImageView iconLeft, iconRight;
  @NonNull
  public final CustomTextView primaryText, secondaryText;
  @NonNull
  public final ConstraintLayout rootLayout;

  public HeaderRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView imageView2,
      @NonNull CustomTextView textView, @NonNull CustomTextView title,
      @NonNull CustomTextView txtGuideName, @NonNull View background) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.textView = textView;
    this.txtGuideName = txtGuideName;
    // iconLeft is imageView and iconRight is imageView2; primaryText is textView and secondaryText
    // is txtGuideName. Each pair names one object, so visibility or text set under either name
    // applies to the same view.
    this.iconLeft = imageView;
    this.iconRight = imageView2;
    this.primaryText = textView;
    this.secondaryText = txtGuideName;
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
