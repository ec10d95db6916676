/*
 * Binds a RelativeLayout that holds a single CustomTextView. rootView, root and getRoot all give
 * the same layout, and label gives the text view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class RelativeTextBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CustomTextView label;

  public RelativeTextBinding(@NonNull RelativeLayout rootView, @NonNull CustomTextView label) {
    this.rootView = rootView;
    this.root = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
