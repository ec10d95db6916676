/*
 * Wraps a RelativeLayout root, reachable as rootView, as root and through getRoot. The container
 * argument is accepted but not kept in any field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RelativeContainerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final RelativeLayout root;

    public RelativeContainerBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.root = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
