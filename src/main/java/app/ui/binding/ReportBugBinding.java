/*
 * Holds a LinearLayout root and one FrameLayout child, both passed in by the caller with no lookup
 * or check.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ReportBugBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout frame;

  public ReportBugBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frame) {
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
