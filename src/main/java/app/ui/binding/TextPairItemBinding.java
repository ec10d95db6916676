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
  public final AppCompatTextView tvRight;

  @NonNull
  public final AppCompatTextView tvSmallLeft;

  /**
   * The order of arguments must match the callers. clMain, imvCheck, view and view1 are taken but
   * not kept as fields.
   */
  public TextPairItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMain,
      @NonNull AppCompatImageView imvCheck, @NonNull AppCompatTextView tvRight,
      @NonNull AppCompatTextView tvSmallLeft, @NonNull View view, @NonNull View view1) {
    this.rootView = rootView;
    this.tvRight = tvRight;
    this.tvSmallLeft = tvSmallLeft;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
