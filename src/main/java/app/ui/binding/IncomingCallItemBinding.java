/*
 * Holds the views of a row: an icon, a ViewAvatar and three CustomTextView texts inside a
 * ConstraintLayout root. The constructor also stores firstText, secondText and thirdText as
 * nameText, statusText and timeText. Both names reach the same view, so a change made through one
 * is seen through the other.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class IncomingCallItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CustomTextView firstText;

  @NonNull
  public final CustomTextView secondText;

  @NonNull
  public final CustomTextView thirdText;

  @NonNull
  public final ViewAvatar avatar;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomTextView nameText, statusText, timeText;

  /**
   * The four CustomTextView parameters are positional, with label second among them. firstText,
   * secondText and thirdText are therefore the first, third and fourth text arguments; shifting
   * one position compiles but mislabels the views.
   */
  public IncomingCallItemBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView icon,
      @NonNull LinearLayoutCompat textContainer, @NonNull CustomTextView firstText, @NonNull CustomTextView label,
      @NonNull CustomTextView secondText, @NonNull CustomTextView thirdText, @NonNull ViewAvatar avatar) {
    this.root = root;
    this.icon = icon;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.avatar = avatar;
    this.nameText = firstText;
    this.statusText = secondText;
    this.timeText = thirdText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
