/*
 * View binding for a registration screen that stores each view under two field names. The
 * constructor's parameter names do not describe what they hold. Each argument is routed by
 * position into a generic field, such as firstInput or backButton, and into a recovery-key or
 * master-password field. Callers must pass views in the exact positional order the assignments
 * expect.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class RegistrationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final AppCompatImageView avatarIcon;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final View divider;

  @NonNull
  public final CustomTextView footerText;

  @NonNull
  public final CustomTextView hintText;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final CustomEditText secondInput;

  @NonNull
  public final View separator;

  @NonNull
  public final CustomPrimaryButton submitButton;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomEditText firstInput;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomEditText recoveryKeyInput, masterPasswordInput;
  @NonNull
  public final AppCompatImageView recoveryKeyToggleButton, masterPasswordToggleButton, masterPasswordClearButton;
  @NonNull
  public final View recoveryKeyClearButton;

  /**
   * Six arguments each end up in two fields. bottomContainer becomes firstInput and
   * masterPasswordInput. buttonLabel becomes secondInput and recoveryKeyInput. icon becomes
   * avatarIcon and masterPasswordClearButton. buttonRingProgressBar becomes divider and
   * recoveryKeyClearButton. list becomes backButton and masterPasswordToggleButton. button becomes
   * actionIcon and recoveryKeyToggleButton.
   */
  public RegistrationBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomEditText bottomContainer, @NonNull CustomEditText buttonLabel,
      @NonNull AppCompatImageView icon, @NonNull View buttonRingProgressBar,
      @NonNull AppCompatImageView list, @NonNull AppCompatImageView button,
      @NonNull ImageView logo, @NonNull View separator, @NonNull CustomTextView titleText,
      @NonNull CustomPrimaryButton submitButton, @NonNull CustomTextView hintText,
      @NonNull CustomTextView subtitleText, @NonNull CustomTextView footerText) {
    this.rootView = rootView;
    // Here actionIcon gets the seventh argument, named button, and backButton gets the sixth,
    // named list; the names are swapped relative to the fields.
    this.actionIcon = button;
    this.avatarIcon = icon;
    this.backButton = list;
    this.divider = buttonRingProgressBar;
    this.footerText = footerText;
    this.hintText = hintText;
    this.logo = logo;
    this.secondInput = buttonLabel;
    this.separator = separator;
    this.submitButton = submitButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.firstInput = bottomContainer;
    // These aliases reuse the objects already stored above, so, for example, masterPasswordInput
    // and firstInput are one view.
    this.recoveryKeyInput = buttonLabel;
    this.recoveryKeyToggleButton = button;
    this.recoveryKeyClearButton = buttonRingProgressBar;
    this.masterPasswordInput = bottomContainer;
    this.masterPasswordToggleButton = list;
    this.masterPasswordClearButton = icon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
