/*
 * Wraps a title row under a ConstraintLayout root that holds one CustomTextView, reachable as
 * textView or tvEmpty; root and rootView are one object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class TitleRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CustomTextView textView;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomTextView tvEmpty;

  public TitleRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull CustomTextView textView) {
    this.rootView = rootView;
    this.root = rootView;
    this.textView = textView;
    // tvEmpty is textView, so text or visibility set under either name lands on the same view.
    this.tvEmpty = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
