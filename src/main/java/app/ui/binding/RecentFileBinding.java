/*
 * Wraps a constraint layout that contains a frame-layout container. The root is what this binding
 * stores and returns from getRoot, so callers reach the container through that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RecentFileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public RecentFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
