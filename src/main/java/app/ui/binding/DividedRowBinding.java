/*
 * Holds the views of a row with a LinearLayout root, a center line view, an icon and a title, and
 * exposes each of them under a second field name too.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class DividedRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View centerLineView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView titleView;

  /** Other names callers use for the views above. */
  @NonNull
  public final View dividerView;
  @NonNull
  public final AppCompatImageView iconImage;
  @NonNull
  public final AppCompatTextView labelText;
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * messageLayout is taken but not stored. dividerView, iconImage, labelText and rootLayout get
   * the same references as centerLineView, iconView, titleView and rootView.
   */
  public DividedRowBinding(@NonNull LinearLayout rootView, @NonNull View centerLineView,
      @NonNull AppCompatImageView iconView, @NonNull LinearLayout messageLayout,
      @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.centerLineView = centerLineView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.dividerView = centerLineView;
    this.iconImage = iconView;
    this.labelText = titleView;
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // getRoot and rootLayout both return this one LinearLayout.
    return rootView;
  }
}
