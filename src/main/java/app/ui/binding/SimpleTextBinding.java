/*
 * Binds a constraint layout holding one custom text view. The constructor stores both references
 * and getRoot returns the layout, letting callers set the text without a lookup.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SimpleTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView textView;

  public SimpleTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
