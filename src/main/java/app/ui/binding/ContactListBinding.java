/*
 * View binding over a ConstraintLayout root that keeps an image icon and a RecyclerView list. The
 * bottomContainer and buttonLabel arguments are accepted and not stored.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ContactListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  
  @NonNull
  public final AppCompatImageView icon;
  
  @NonNull
  public final RecyclerView list;

  public ContactListBinding(
          @NonNull ConstraintLayout rootView,
          @NonNull ConstraintLayout bottomContainer,
          @NonNull AppCompatImageView icon,
          @NonNull RecyclerView list,
          @NonNull CustomTextView buttonLabel) {
    // The constructor's argument order puts icon before list and buttonLabel last, so callers must
    // follow that order.
    this.rootView = rootView;
    this.icon = icon;
    this.list = list;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
