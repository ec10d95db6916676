/*
 * Keeps the outer view of a layout together with a FrameLayout inside it. The root and rootView
 * fields hold the same reference, and getRoot returns it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final View root;

  @NonNull
  public final FrameLayout frame;

  public FrameBinding(@NonNull View rootView, @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.root = rootView;
    this.frame = frame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
