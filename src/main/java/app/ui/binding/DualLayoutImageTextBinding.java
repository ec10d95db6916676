package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Typed handles to a layout with four images and three texts under a ConstraintLayout root.
 */
public final class DualLayoutImageTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageA;

  @NonNull
  public final AppCompatImageView imageB;

  @NonNull
  public final AppCompatImageView imageC;

  @NonNull
  public final AppCompatImageView imageD;

  /**
   * Kept apart from rootView although both are ConstraintLayout. getRoot returns rootView, never
   * this one.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CustomTextView textA;

  @NonNull
  public final CustomTextView textB;

  @NonNull
  public final AppCompatTextView textC;

  /**
   * root comes second and shares rootView's type, just as imageA to imageD share theirs, so a
   * positional swap compiles silently.
   */
  public DualLayoutImageTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull AppCompatImageView imageA,
      @NonNull AppCompatImageView imageB, @NonNull AppCompatImageView imageC,
      @NonNull AppCompatImageView imageD, @NonNull LinearLayout layout,
      @NonNull CustomTextView textA, @NonNull CustomTextView textB,
      @NonNull AppCompatTextView textC) {
    this.rootView = rootView;
    this.imageA = imageA;
    this.imageB = imageB;
    this.imageC = imageC;
    this.imageD = imageD;
    this.root = root;
    this.textA = textA;
    this.textB = textB;
    this.textC = textC;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
