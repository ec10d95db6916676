/*
 * Holds the views of a screen built on a ConstraintLayout root, with an AppBarLayout and
 * CollapsingToolbarLayout, avatars, several images, a RecyclerView and four SettingItem rows. The
 * constructor takes thirty views and keeps twenty-one of them, the root included, as public final
 * fields. Each kept view has exactly one field and no second name. getRoot returns the root
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class MoreScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * avatar (third argument) and largeAvatar (thirteenth) are both ViewAvatar, so the compiler
   * cannot catch the two swapped.
   */
  @NonNull
  public final ViewAvatar avatar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CustomTextView titleText;

  /**
   * This is a FrameLayout, the same type as the layoutAddContact argument that follows it and is
   * not kept.
   */
  @NonNull
  public final FrameLayout iconSecure;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final ImageFilterView backgroundImage;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final ImageFilterView photoImage;

  @NonNull
  public final ViewAvatar largeAvatar;

  @NonNull
  public final LinearLayout shareContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SettingItem notifySetting;

  @NonNull
  public final SettingItem privacySetting;

  @NonNull
  public final SettingItem securitySetting;

  @NonNull
  public final SettingItem languageSetting;

  @NonNull
  public final CustomTextView nameText;

  @NonNull
  public final CustomTextView statusText;

  /**
   * Filled from the sixteenth constructor argument, right after shareContainer. Argument position,
   * not the order of the field declarations, decides which view lands here.
   */
  @NonNull
  public final ConstraintLayout infoLayout;

  /**
   * Nine arguments are dropped: layoutAddContact, profileSmallAvatarRow, toolbarProfile,
   * toolbarRoot, nestedScrollView, tvAddContact, view, view1 and view2. Many neighbouring
   * arguments share a type, such as the four SettingItem rows and nameText, statusText and
   * tvAddContact. A call with these reordered therefore still compiles but binds the wrong views.
   */
  public MoreScreenBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ViewAvatar avatar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ConstraintLayout contentLayout, @NonNull CustomTextView titleText,
      @NonNull FrameLayout iconSecure, @NonNull FrameLayout layoutAddContact,
      @NonNull AppCompatImageView coverImage, @NonNull ImageFilterView backgroundImage,
      @NonNull AppCompatImageView badgeImage, @NonNull ImageFilterView photoImage,
      @NonNull ViewAvatar largeAvatar, @NonNull LinearLayout profileSmallAvatarRow,
      @NonNull LinearLayout shareContainer, @NonNull ConstraintLayout infoLayout,
      @NonNull Toolbar toolbarProfile, @NonNull RelativeLayout toolbarRoot, @NonNull RecyclerView recyclerView,
      @NonNull SettingItem notifySetting, @NonNull SettingItem privacySetting,
      @NonNull SettingItem securitySetting, @NonNull SettingItem languageSetting,
      @NonNull NestedScrollView nestedScrollView, @NonNull CustomTextView nameText,
      @NonNull CustomTextView statusText, @NonNull CustomTextView tvAddContact,
      @NonNull View view, @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.avatar = avatar;
    this.collapsingToolbar = collapsingToolbar;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.iconSecure = iconSecure;
    this.coverImage = coverImage;
    this.backgroundImage = backgroundImage;
    this.badgeImage = badgeImage;
    this.photoImage = photoImage;
    this.largeAvatar = largeAvatar;
    this.shareContainer = shareContainer;
    this.recyclerView = recyclerView;
    this.notifySetting = notifySetting;
    this.privacySetting = privacySetting;
    this.securitySetting = securitySetting;
    this.languageSetting = languageSetting;
    this.nameText = nameText;
    this.statusText = statusText;
    this.infoLayout = infoLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns rootView, the first constructor argument, not contentLayout or infoLayout, although
    // all three are ConstraintLayouts.
    return rootView;
  }
}
