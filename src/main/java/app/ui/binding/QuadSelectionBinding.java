/*
 * Binds a screen centered on a QuadrilateralSelectionImageView, with an image button, a title text
 * view and two linear layouts. The constructor copies the root and those views into public final
 * fields, and getRoot returns the constraint-layout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.QuadrilateralSelectionImageView;

public final class QuadSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton button;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final QuadrilateralSelectionImageView quadSelectionView;

  @NonNull
  public final AppCompatTextView titleView;

  /**
   * Several parameters share a type, such as the three linear layouts and the two text views.
   * Callers must pass them in exactly this order, or a wrong view ends up in a field without any
   * compile error.
   */
  public QuadSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull AppCompatImageButton button,
      @NonNull AppCompatImageView infoIconView, @NonNull AppCompatImageView optionsIconView,
      @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
      @NonNull LinearLayout thirdLayout, @NonNull QuadrilateralSelectionImageView quadSelectionView,
      @NonNull AppCompatTextView titleView, @NonNull AppCompatTextView topRightCornerText) {
    this.rootView = rootView;
    this.button = button;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.quadSelectionView = quadSelectionView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
