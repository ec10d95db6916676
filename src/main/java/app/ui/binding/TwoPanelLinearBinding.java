/*
 * Wraps a LinearLayout root, reachable as rootView, as root and through getRoot, and keeps
 * llConnect. The splitView argument is accepted but not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TwoPanelLinearBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final LinearLayout root;

    @NonNull
    public final LinearLayout llConnect;

    public TwoPanelLinearBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llConnect, @NonNull View splitView) {
        this.rootView = rootView;
        this.root = rootView;
        this.llConnect = llConnect;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
