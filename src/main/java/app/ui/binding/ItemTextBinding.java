/*
 * Binds a text-item layout under a ConstraintLayout root, exposing tvContent as its one child
 * field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ItemTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView tvContent;

  public ItemTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCheckSelected, @NonNull Guideline guideline,
      @NonNull CustomTextView tvContent) {
    // rootView is what getRoot returns, and tvContent is the only child a caller can reach through
    // this binding.
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
