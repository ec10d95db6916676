/*
 * Holds the views of a card with a LinearLayout root, a ViewAvatar, two image views, a
 * FrameLayout, three SettingItem rows and two text views. The constructor keeps ten of its
 * thirteen arguments. Every kept view except avatar also gets a second field name, so most objects
 * can be reached two ways. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Binds a profile card whose root is a LinearLayout. avatar and imgProfileAvatarImage are
 * separate views, so updating one leaves the other unchanged.
 */
public final class ProfileCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ViewAvatar avatar;

  @NonNull
  public final FrameLayout fmAvatarContainer;

  @NonNull
  public final AppCompatImageView imgOnline;

  @NonNull
  public final ImageFilterView imgProfileAvatarImage;

  @NonNull
  public final SettingItem layoutRow1;

  @NonNull
  public final SettingItem layoutRow2;

  @NonNull
  public final SettingItem layoutRow3;

  @NonNull
  public final CustomTextView name;

  @NonNull
  public final CustomTextView status;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatImageView closeButton;
  @NonNull
  public final ImageFilterView coverImage;
  @NonNull
  public final FrameLayout badgeContainer;
  @NonNull
  public final SettingItem firstSetting, secondSetting, thirdSetting;
  @NonNull
  public final CustomTextView titleText, subtitleText;

  /**
   * coverFile, layout and titleToolbar are taken but not stored. titleToolbar sits beside name and
   * status, and all three are CustomTextView, so a reordered call still compiles.
   */
  public ProfileCardBinding(@NonNull LinearLayout rootView, @NonNull ViewAvatar avatar,
      @NonNull ConstraintLayout coverFile, @NonNull FrameLayout fmAvatarContainer,
      @NonNull AppCompatImageView imgOnline, @NonNull ImageFilterView imgProfileAvatarImage,
      @NonNull RelativeLayout layout, @NonNull SettingItem layoutRow1,
      @NonNull SettingItem layoutRow2, @NonNull SettingItem layoutRow3,
      @NonNull CustomTextView name, @NonNull CustomTextView status, @NonNull CustomTextView titleToolbar) {
    this.rootView = rootView;
    this.root = rootView;
    this.avatar = avatar;
    this.fmAvatarContainer = fmAvatarContainer;
    this.imgOnline = imgOnline;
    this.imgProfileAvatarImage = imgProfileAvatarImage;
    this.layoutRow1 = layoutRow1;
    this.layoutRow2 = layoutRow2;
    this.layoutRow3 = layoutRow3;
    this.name = name;
    this.status = status;
    // closeButton gets the same AppCompatImageView as imgOnline, coverImage the same
    // ImageFilterView as imgProfileAvatarImage, and badgeContainer the same FrameLayout as
    // fmAvatarContainer.
    this.closeButton = imgOnline;
    this.coverImage = imgProfileAvatarImage;
    this.badgeContainer = fmAvatarContainer;
    // The setting aliases do not follow row order: firstSetting is layoutRow2, secondSetting is
    // layoutRow3 and thirdSetting is layoutRow1.
    this.firstSetting = layoutRow2;
    this.secondSetting = layoutRow3;
    this.thirdSetting = layoutRow1;
    // titleText and subtitleText point at name and status, so setting text through either name of
    // a pair changes the one shared view.
    this.titleText = name;
    this.subtitleText = status;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
