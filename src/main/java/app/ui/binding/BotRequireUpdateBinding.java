package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * avatar is typed ViewAvatar, not a text view, so it offers only the ViewAvatar API. Both
 * child fields are final and set once.
 */
public final class BotRequireUpdateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CustomTextView txtAddressPartFull;

  @NonNull
  public final ViewAvatar avatar;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomTextView titleText;

  public BotRequireUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull CustomTextView txtAddressPartFull,
      @NonNull ViewAvatar avatar) {
    this.rootView = rootView;
    this.root = rootView;
    this.txtAddressPartFull = txtAddressPartFull;
    this.avatar = avatar;
    this.titleText = txtAddressPartFull;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
