/*
 * Pairs a ConstraintLayout root with the one text view it holds, so a caller can set that text and
 * place the whole row through getRoot without looking anything up.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ConstraintTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView fileNameTv;

  public ConstraintTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView fileNameTv) {
    this.rootView = rootView;
    this.fileNameTv = fileNameTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
