/*
 * Pairs a ConstraintLayout root with a ShimmerLayout view, both stored as given; getRoot returns
 * the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class ShimmerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShimmerLayout shimerLayout;

  public ShimmerBinding(@NonNull ConstraintLayout rootView, @NonNull ShimmerLayout shimerLayout) {
    this.rootView = rootView;
    this.shimerLayout = shimerLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
