/*
 * Holds the views of a menu with a ConstraintLayout root, a close icon, a LinearLayoutCompat, a
 * FrameLayout, three SettingItem rows and three text views. The constructor keeps eleven distinct
 * views, the root under two names, and getRoot returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SettingsMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final FrameLayout snippetNavigation;

  @NonNull
  public final SettingItem muteSetting;

  @NonNull
  public final SettingItem notifySetting;

  @NonNull
  public final SettingItem blockSetting;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView tvPrivacyPolicy;

  @NonNull
  public final CustomTextView descriptionText;

  /** Other names callers use for the views above. */
  @NonNull
  public final ConstraintLayout optionsLayout;

  /**
   * Eighteen views are taken and nine are stored, counting the root. clNavigationHeader,
   * linearLayout6, navigationHeaderRoot, descriptionText, navigationHeaderVersion, view35, view36,
   * view37 and viewShadow are not kept. The SettingItem and CustomTextView arguments sit side by
   * side, so a swapped order still compiles.
   */
  public SettingsMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clNavigationHeader,
      @NonNull AppCompatImageView closeIcon, @NonNull LinearLayoutCompat linearLayoutCompat,
      @NonNull LinearLayout linearLayout6, @NonNull ConstraintLayout navigationHeaderRoot,
      @NonNull FrameLayout snippetNavigation, @NonNull SettingItem muteSetting,
      @NonNull SettingItem notifySetting, @NonNull SettingItem blockSetting,
      @NonNull CustomTextView descriptionText, @NonNull CustomTextView titleText,
      @NonNull CustomTextView navigationHeaderVersion, @NonNull CustomTextView tvPrivacyPolicy,
      @NonNull View view35, @NonNull View view36, @NonNull View view37,
      @NonNull View viewShadow) {
    // Only clNavigationHeader, linearLayout6, navigationHeaderVersion, view35, view36, view37 and
    // viewShadow are dropped; every other argument reaches a field.
    this.rootView = rootView;
    this.root = rootView;
    this.closeIcon = closeIcon;
    this.linearLayoutCompat = linearLayoutCompat;
    this.snippetNavigation = snippetNavigation;
    // muteSetting, notifySetting and blockSetting are filled from the eighth, ninth and tenth
    // arguments, in that order.
    this.muteSetting = muteSetting;
    this.notifySetting = notifySetting;
    this.blockSetting = blockSetting;
    // descriptionText comes before titleText in the argument list, although the fields are
    // declared the other way round. Both are CustomTextView, so only argument position decides
    // which view is which.
    this.titleText = titleText;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.descriptionText = descriptionText;
    // optionsLayout is the only field that holds navigationHeaderRoot, a separate ConstraintLayout
    // argument. It is not another name for rootView unless a caller passes the same view twice.
    this.optionsLayout = navigationHeaderRoot;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
