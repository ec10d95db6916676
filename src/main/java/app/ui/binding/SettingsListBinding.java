/*
 * Holds nine views under a root typed as plain View: a ConstraintLayout, an image view, a
 * RecyclerView, a SettingItem and four CustomTextViews. Because the root is only a View, getRoot
 * returns whatever view the caller passed first, and no layout type is required.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SettingsListBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout clToolbarPhoto;

  @NonNull
  public final AppCompatImageView imvProfilePic;

  @NonNull
  public final RecyclerView rvSettings;

  @NonNull
  public final SettingItem settingVersion;

  @NonNull
  public final CustomTextView textView21;

  @NonNull
  public final CustomTextView tvTagInfo;

  @NonNull
  public final CustomTextView tvToolbarName;

  @NonNull
  public final CustomTextView tvToolbarTag;

  /**
   * Sixteen views come in and nine are kept; clAlphabetInfoContainer, svMenu, tvTitle,
   * txtPairingHeader, tvCaption, view9 and viewShadowToolbar are dropped. Seven CustomTextView
   * arguments run in a row from textView21 to tvCaption. Position alone therefore decides which of
   * them lands in tvTagInfo, tvToolbarName or tvToolbarTag.
   */
  public SettingsListBinding(@NonNull View rootView, @NonNull ConstraintLayout clAlphabetInfoContainer,
      @NonNull ConstraintLayout clToolbarPhoto, @NonNull AppCompatImageView imvProfilePic,
      @NonNull RecyclerView rvSettings, @NonNull SettingItem settingVersion,
      @NonNull NestedScrollView svMenu, @NonNull CustomTextView textView21,
      @NonNull CustomTextView tvTagInfo, @NonNull CustomTextView tvTitle, @NonNull CustomTextView tvToolbarName,
      @NonNull CustomTextView tvToolbarTag, @NonNull CustomTextView txtPairingHeader,
      @NonNull CustomTextView tvCaption, @NonNull View view9,
      @NonNull View viewShadowToolbar) {
    this.rootView = rootView;
    this.clToolbarPhoto = clToolbarPhoto;
    this.imvProfilePic = imvProfilePic;
    this.rvSettings = rvSettings;
    this.settingVersion = settingVersion;
    this.textView21 = textView21;
    this.tvTagInfo = tvTagInfo;
    this.tvToolbarName = tvToolbarName;
    this.tvToolbarTag = tvToolbarTag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
