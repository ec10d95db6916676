/*
 * Bundles the views of a profile settings screen into final fields of a ViewBinding: a collapsing
 * app bar, two avatars, a header, info, action and footer sections, and a list of setting items.
 * The constructor assigns each public field from the argument of the same name. No lookup happens
 * here, so whoever calls it must find each view in the inflated layout first. getRoot returns the
 * outer ConstraintLayout, which is what gets placed into a window or parent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ProfileSettingsBinding implements ViewBinding {
  /**
   * Top of the hierarchy; getRoot returns this, so it must be the view actually inflated for the
   * screen.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewAvatar profileAvatar;

  @NonNull
  public final ViewAvatar secondaryAvatar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout headerFrame;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final CustomTextView settingAppearanceTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout listLayout;

  /**
   * The setting items all share one type, so the constructor's positional parameters can be
   * swapped without a compile error; pass them by matching names.
   */
  @NonNull
  public final SettingItem settingItemAbout;

  @NonNull
  public final SettingItem settingItemAccountDelete;

  @NonNull
  public final SettingItem settingItemAssets;

  @NonNull
  public final SettingItem settingItemHelp;

  @NonNull
  public final SettingItem settingItemHideMessage;

  @NonNull
  public final SettingItem settingItemLanguage;

  @NonNull
  public final SettingItem settingItemMode;

  @NonNull
  public final SettingItem settingItemNotification;

  @NonNull
  public final SettingItem settingItemRingtone;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomTextView summaryText;

  /**
   * A plain View, so only generic View calls such as setVisibility apply to it.
   */
  @NonNull
  public final View viewDivider1;

  /**
   * Declared last but set from the fifth constructor argument, so field order here says nothing
   * about argument order.
   */
  @NonNull
  public final ConstraintLayout bodyLayout;

  /**
   * The NonNull marks are not checked at run time; they only guide lint and Kotlin callers, so a
   * null argument would still land in its field.
   */
  public ProfileSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ViewAvatar profileAvatar,
      @NonNull ViewAvatar secondaryAvatar, @NonNull ConstraintLayout bodyLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FrameLayout headerFrame,
      @NonNull Guideline headerHelper, @NonNull ImageView headerImage,
      @NonNull LinearLayout infoLayout, @NonNull LinearLayout actionLayout,
      @NonNull LinearLayout footerLayout, @NonNull ConstraintLayout layout,
      @NonNull CustomTextView settingAppearanceTitle, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout listLayout, @NonNull SettingItem settingItemAbout,
      @NonNull SettingItem settingItemAccountDelete, @NonNull SettingItem settingItemAssets,
      @NonNull SettingItem settingItemHelp, @NonNull SettingItem settingItemHideMessage,
      @NonNull SettingItem settingItemLanguage, @NonNull SettingItem settingItemMode,
      @NonNull SettingItem settingItemLockScreen, @NonNull SettingItem settingItemMute,
      @NonNull SettingItem settingItemOverlayPermission,
      @NonNull SettingItem settingItemNotification, @NonNull SettingItem settingItemRingtone,
      @NonNull SettingItem settingItemSignout,
      @NonNull CustomTextView subtitleText, @NonNull CustomTextView summaryText,
      @NonNull View viewDivider, @NonNull View viewDivider1) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.profileAvatar = profileAvatar;
    this.secondaryAvatar = secondaryAvatar;
    this.collapsingToolbar = collapsingToolbar;
    this.headerFrame = headerFrame;
    this.headerImage = headerImage;
    this.infoLayout = infoLayout;
    this.actionLayout = actionLayout;
    this.footerLayout = footerLayout;
    this.layout = layout;
    this.settingAppearanceTitle = settingAppearanceTitle;
    this.toolbar = toolbar;
    this.listLayout = listLayout;
    this.settingItemAbout = settingItemAbout;
    this.settingItemAccountDelete = settingItemAccountDelete;
    this.settingItemAssets = settingItemAssets;
    this.settingItemHelp = settingItemHelp;
    this.settingItemHideMessage = settingItemHideMessage;
    this.settingItemLanguage = settingItemLanguage;
    this.settingItemMode = settingItemMode;
    this.settingItemNotification = settingItemNotification;
    this.settingItemRingtone = settingItemRingtone;
    this.subtitleText = subtitleText;
    this.summaryText = summaryText;
    this.viewDivider1 = viewDivider1;
    this.bodyLayout = bodyLayout;
  }

  /**
   * Satisfies the ViewBinding contract by returning the same stored object on every call, never a
   * new view.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
