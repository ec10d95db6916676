/*
 * Wraps a constraint layout whose children include an icon, a guideline and a custom text view. It
 * exposes only the root, through its field and getRoot, so callers find child views on that root
 * themselves.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class GuidelineLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public GuidelineLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconView, @NonNull Guideline bottomGuideline,
      @NonNull CustomTextView textView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
