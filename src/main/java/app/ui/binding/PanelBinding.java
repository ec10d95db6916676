/*
 * Wraps a LinearLayout root, exposed under both root and rootView, which refer to the same object.
 * getRoot returns that object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * The same view as root.
   */
  @NonNull
  public final LinearLayout rootView;

  public PanelBinding(@NonNull LinearLayout root, @NonNull FrameLayout container) {
    this.root = root;
    this.rootView = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
