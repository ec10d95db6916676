/*
 * Gives callers typed references to a card row: a ConstraintLayout root, an avatar view, two icons
 * and two text views. The constructor stores each argument in the same-named field, and getRoot
 * returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class MultipleBusinessCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewAvatar avatar;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final CustomTextView nameText;

  @NonNull
  public final CustomTextView statusText;

  /**
   * Arguments are positional. leftIcon and rightIcon share a type, as do nameText and statusText,
   * so swapping either pair compiles but binds the wrong view.
   */
  public MultipleBusinessCardBinding(@NonNull ConstraintLayout rootView, @NonNull ViewAvatar avatar,
      @NonNull AppCompatImageView leftIcon, @NonNull AppCompatImageView rightIcon,
      @NonNull CustomTextView nameText, @NonNull CustomTextView statusText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.nameText = nameText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
