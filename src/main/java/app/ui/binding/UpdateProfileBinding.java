/*
 * Holds typed references to an avatar, an edit field, four SettingItem rows, a text label, a
 * primary button and two images. The constructor stores the views it is given under id-style
 * fields and again under second names. getRoot returns the top ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class UpdateProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewAvatar avatar;

  @NonNull
  public final CustomEditText editText;

  /**
   * This field and its other name headerFrame are marked nullable, so callers must check them
   * before use. The other fields are declared non-null.
   */
  @Nullable
  public final FrameLayout frmDateDoubt;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final AppCompatImageView ivSubTitleUsGroup;

  @NonNull
  public final SettingItem settingsForgotPassword;

  @NonNull
  public final SettingItem settingsMediaVisibility;

  @NonNull
  public final SettingItem settingsPassword;

  @NonNull
  public final SettingItem settingsWebLogin;

  @NonNull
  public final CustomTextView tvQrSection;

  @NonNull
  public final CustomPrimaryButton tvViewChats;

  /** Other names callers use for the views above. */
  @NonNull
  public final SettingItem settingFirst, settingSecond, settingThird, settingFourth;
  /**
   * titleText and tvBirthday are both the tvQrSection view, so text set through one replaces what
   * the other shows.
   */
  @NonNull
  public final CustomTextView titleText, tvBirthday;
  /**
   * submitButton is the tvViewChats button.
   */
  @NonNull
  public final CustomPrimaryButton submitButton;

  /** Other names callers use for the views above. */
  @NonNull
  public final ImageView backButton;
  @Nullable
  public final FrameLayout headerFrame;
  /**
   * icon is the ivSubTitleUsGroup view.
   */
  @NonNull
  public final AppCompatImageView icon;

  /**
   * Stores arguments without checks. settingsForgotPassword, settingsMediaVisibility,
   * settingsPassword and settingsWebLogin become settingFirst through settingFourth in that order,
   * so reordering them changes which row each second name reaches.
   */
  public UpdateProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewAvatar avatar, @Nullable ConstraintLayout btnChangeUsername,
      @Nullable View btnCopyOwnQrView, @NonNull CustomEditText editText,
      @Nullable FrameLayout frmDateDoubt, @NonNull ImageView imgView,
      @NonNull AppCompatImageView ivSubTitleUsGroup, @NonNull LinearLayout llIconForShare,
      @NonNull SettingItem settingsForgotPassword,
      @NonNull SettingItem settingsMediaVisibility, @NonNull SettingItem settingsPassword,
      @NonNull SettingItem settingsWebLogin, @NonNull CustomTextView tvQrSection,
      @NonNull CustomPrimaryButton tvViewChats, @NonNull CustomTextView tvddchinhsuatentrongdd) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.editText = editText;
    this.frmDateDoubt = frmDateDoubt;
    this.imgView = imgView;
    this.ivSubTitleUsGroup = ivSubTitleUsGroup;
    this.settingsForgotPassword = settingsForgotPassword;
    this.settingsMediaVisibility = settingsMediaVisibility;
    this.settingsPassword = settingsPassword;
    this.settingsWebLogin = settingsWebLogin;
    this.tvQrSection = tvQrSection;
    this.tvViewChats = tvViewChats;
    this.settingFirst = settingsForgotPassword;
    this.settingSecond = settingsMediaVisibility;
    this.settingThird = settingsPassword;
    this.settingFourth = settingsWebLogin;
    this.titleText = tvQrSection;
    this.tvBirthday = tvQrSection;
    this.submitButton = tvViewChats;
    // backButton is the imgView argument, and headerFrame is the frmDateDoubt argument, so it is
    // null exactly when that one is.
    this.backButton = imgView;
    this.headerFrame = frmDateDoubt;
    this.icon = ivSubTitleUsGroup;
  }

  /**
   * Returns the top ConstraintLayout typed as View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
