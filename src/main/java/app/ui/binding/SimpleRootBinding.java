/*
 * Binding with a single view: the constructor stores the ConstraintLayout root and getRoot returns
 * it, so it exposes no child views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SimpleRootBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public SimpleRootBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
