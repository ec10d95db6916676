/*
 * Exposes the views of a selector screen under two sets of names. The ordinal names are firstIcon
 * to seventhIcon, firstPanel to thirdPanel and two SettingItem fields. The second set holds
 * aliases such as ivAutoMode, llDarkMode and ivCheckLight that refer to the same instances. The
 * constructor stores the ordinal fields first and then assigns the aliases, and getRoot returns
 * the outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class UiModeSelectorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final AppCompatImageView thirdIcon;

  @NonNull
  public final AppCompatImageView fourthIcon;

  @NonNull
  public final AppCompatImageView fifthIcon;

  @NonNull
  public final AppCompatImageView sixthIcon;

  @NonNull
  public final AppCompatImageView seventhIcon;

  @NonNull
  public final LinearLayout firstPanel;

  @NonNull
  public final LinearLayout secondPanel;

  @NonNull
  public final LinearLayout thirdPanel;

  @NonNull
  public final SettingItem firstItem;

  @NonNull
  public final SettingItem secondItem;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatImageView ivAutoMode, ivCheckAuto, ivCheckDark, ivCheckLight, ivDarkMode, ivLightMode;
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final LinearLayout llAutoMode, llDarkMode, llLightMode;

  /**
   * Arguments are positional. Six of the seven icons share AppCompatImageView, the three panels
   * share LinearLayout and five text views share CustomTextView, so a swap within a group compiles
   * but binds the wrong view.
   */
  public UiModeSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout frame, @NonNull AppCompatImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull AppCompatImageView thirdIcon, @NonNull AppCompatImageView fourthIcon,
      @NonNull AppCompatImageView fifthIcon, @NonNull AppCompatImageView sixthIcon,
      @NonNull AppCompatImageView seventhIcon, @NonNull LinearLayout firstPanel, @NonNull LinearLayout secondPanel,
      @NonNull LinearLayout thirdPanel, @NonNull LinearLayoutCompat compatPanel, @NonNull SettingItem firstItem,
      @NonNull SettingItem secondItem, @NonNull CustomTextView titleText,
      @NonNull CustomTextView descText, @NonNull CustomTextView infoText,
      @NonNull CustomTextView subtitle, @NonNull CustomTextView versionText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.frame = frame;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.sixthIcon = sixthIcon;
    this.seventhIcon = seventhIcon;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    // Alias map, traced: firstIcon is ivAutoMode and secondIcon is ivBack. thirdIcon to fifthIcon
    // are ivCheckAuto, ivCheckDark and ivCheckLight, sixthIcon is ivDarkMode and seventhIcon is
    // ivLightMode. ivBack is typed ImageView because secondIcon is the only plain ImageView
    // argument.
    this.ivAutoMode = firstIcon;
    this.ivBack = secondIcon;
    this.ivCheckAuto = thirdIcon;
    this.ivCheckDark = fourthIcon;
    this.ivCheckLight = fifthIcon;
    this.ivDarkMode = sixthIcon;
    this.ivLightMode = seventhIcon;
    // The panels map in order: firstPanel is llAutoMode, secondPanel is llDarkMode and thirdPanel
    // is llLightMode.
    this.llAutoMode = firstPanel;
    this.llDarkMode = secondPanel;
    this.llLightMode = thirdPanel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
