/*
 * Wraps a ConstraintLayout root and one CustomTextView, storing both as given. getRoot returns the
 * root for attaching, and the text is set through txtName.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SingleTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView txtName;

  public SingleTextBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView txtName) {
    this.rootView = rootView;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
