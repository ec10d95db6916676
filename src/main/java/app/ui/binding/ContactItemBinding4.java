package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * unMessageCount is typed ViewAvatar, not a text view, so it offers only the ViewAvatar API. Both
 * child fields are final and set once.
 */
public final class ContactItemBinding4 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView txtAddressPartFull;

  @NonNull
  public final ViewAvatar unMessageCount;

  public ContactItemBinding4(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull CustomTextView txtAddressPartFull,
      @NonNull ViewAvatar unMessageCount) {
    this.rootView = rootView;
    this.txtAddressPartFull = txtAddressPartFull;
    this.unMessageCount = unMessageCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
