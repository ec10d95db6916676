/*
 * Binds a constraint layout containing a custom text view, an icon and a secondary text view. Of
 * these, the main text view and the root are held in fields, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class TextCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView textView;

  public TextCardBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView textView,
      @NonNull AppCompatImageView iconView, @NonNull CustomTextView subView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
