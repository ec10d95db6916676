/*
 * Holds a profile row's avatar and two text views under a ConstraintLayout root. Each is stored
 * once from the constructor with no second names, and getRoot returns the root for attaching to a
 * parent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;

public final class ProfileRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewAvatar avatar;

  /**
   * This is a separate view from txtTitle; both are AppCompatTextView, so the type alone does not
   * tell them apart.
   */
  @NonNull
  public final AppCompatTextView txtPhoneTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  public ProfileRowBinding(@NonNull ConstraintLayout rootView, @NonNull ViewAvatar avatar,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView txtPhoneTitle,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.txtPhoneTitle = txtPhoneTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
