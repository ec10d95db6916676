/*
 * Holds a LinearLayout root with an icon image and a title text, and exposes the root a second
 * time as rootLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class IconTitleRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView titleText;

  /** Other names callers use for the views above. */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * rootLayout gets the same LinearLayout as rootView, so getRoot, rootView and rootLayout all
   * return one object.
   */
  public IconTitleRowBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
