/*
 * Holds only a LinearLayout root, set by the constructor and returned by getRoot; no child view is
 * bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SpacerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  public SpacerBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
