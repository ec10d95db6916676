/*
 * Wraps an already-inflated ConstraintLayout as a view binding: the constructor stores the layout
 * and getRoot hands it back, with no inflation or view lookup done here.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintPairBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ConstraintPairBinding(@NonNull ConstraintLayout rootView, @NonNull View panelView,
      @NonNull View barView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
