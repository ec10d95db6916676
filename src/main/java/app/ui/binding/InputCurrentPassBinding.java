/*
 * Keeps final, typed references to the views of one inflated layout rooted in a RelativeLayout: a
 * primary button, an edit field, three images and two texts. Each of those views is also published
 * under at least one more field name, so one view can be reached through two or three fields;
 * getRoot returns the outer RelativeLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class InputCurrentPassBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomPrimaryButton primaryButton;

  @NonNull
  public final CustomEditText editText;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final CustomTextView textOne;

  @NonNull
  public final CustomTextView textTwo;

  /** Other names callers use for the views above. */
  @NonNull
  public final ImageView clearIcon, errorIcon;
  @NonNull
  public final CustomPrimaryButton submitButton;
  @NonNull
  public final CustomEditText passwordEdit;

  /** Other names callers use for the views above. */
  @NonNull
  public final ImageView imgClearText, imgShowText, ivBack;
  @NonNull
  public final CustomTextView tvDesc, tvTitle;

  /**
   * Positional arguments with repeated types: imageThree comes before imageTwo here, so a caller
   * that passes images in numeric order silently swaps them.
   */
  public InputCurrentPassBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomPrimaryButton primaryButton, @NonNull CustomEditText editText,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imageOne,
      @NonNull ImageView imageThree, @NonNull ImageView imageTwo, @NonNull ImageView otherImage,
      @NonNull RelativeLayout layoutOne, @NonNull RelativeLayout layoutTwo,
      @NonNull RelativeLayout layoutThree, @NonNull CustomTextView textOne,
      @NonNull CustomTextView textTwo, @NonNull CustomTextView otherText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.editText = editText;
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.textOne = textOne;
    this.textTwo = textTwo;
    // Aliases follow: ivBack is imageTwo, tvDesc is textOne and tvTitle is textTwo, the same
    // objects under other names.
    this.imgClearText = imageOne;
    this.imgShowText = imageThree;
    this.ivBack = imageTwo;
    this.tvDesc = textOne;
    this.tvTitle = textTwo;
    // imageOne ends up with three names (imageOne, imgClearText, clearIcon) and imageThree
    // likewise (imageThree, imgShowText, errorIcon); changing visibility through any of them
    // affects the single underlying ImageView.
    this.clearIcon = imageOne;
    this.errorIcon = imageThree;
    this.submitButton = primaryButton;
    this.passwordEdit = editText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
