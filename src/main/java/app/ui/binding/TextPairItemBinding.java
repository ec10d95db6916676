/*
 * Holds a ConstraintLayout root and two AppCompatTextViews, tvElement and tvIcon.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextPairItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvElement;

  @NonNull
  public final AppCompatTextView tvIcon;

  /**
   * clMain, imvCheck, view and view1 are accepted but not kept. tvElement and tvIcon are adjacent
   * arguments of one type, so a call with them swapped still compiles and binds them reversed.
   */
  public TextPairItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMain,
      @NonNull AppCompatImageView imvCheck, @NonNull AppCompatTextView tvElement,
      @NonNull AppCompatTextView tvIcon, @NonNull View view, @NonNull View view1) {
    this.rootView = rootView;
    this.tvElement = tvElement;
    this.tvIcon = tvIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
