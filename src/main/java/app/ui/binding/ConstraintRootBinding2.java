/*
 * Wraps a single ConstraintLayout as the root of a view binding; the constructor keeps that layout
 * in root, and getRoot returns it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintRootBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  public ConstraintRootBinding2(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameContainer) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
