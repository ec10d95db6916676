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

/**
 * Holds references to the views of one inflated profile header, so callers need no repeated
 * findViewById lookups. Every field is final, so a binding points at the same view instances for
 * its whole lifetime.
 */
public final class ProfileHeaderBinding4 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ViewAvatar avatarLargeContact;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CustomTextView headerName;

  @NonNull
  public final FrameLayout iconSecure;

  @NonNull
  public final AppCompatImageView logoImg;

  @NonNull
  public final ImageFilterView photoFilter;

  @NonNull
  public final AppCompatImageView photoLogo;

  @NonNull
  public final ImageFilterView profilePhotoLarge;

  @NonNull
  public final ViewAvatar profileSmallAvatar;

  @NonNull
  public final LinearLayout shareContainer;

  @NonNull
  public final RecyclerView tvMedia;

  @NonNull
  public final SettingItem layoutBlock;

  @NonNull
  public final SettingItem layoutDeleteContact;

  @NonNull
  public final SettingItem layoutMute;

  @NonNull
  public final SettingItem layoutReport;

  @NonNull
  public final CustomTextView profileContactName;

  @NonNull
  public final CustomTextView profileMutualInfo;

  /**
   * Takes the layout's views in a fixed positional order but assigns only some of them to fields.
   * Arguments not assigned below cannot be reached through this binding. Many arguments share a
   * type, so swapping two of them still compiles and binds the wrong view.
   */
  public ProfileHeaderBinding4(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull ViewAvatar avatarLargeContact, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull CustomTextView headerName,
      @NonNull FrameLayout iconSecure, @NonNull FrameLayout layoutAddContact,
      @NonNull AppCompatImageView logoImg, @NonNull ImageFilterView photoFilter,
      @NonNull AppCompatImageView photoLogo, @NonNull ImageFilterView profilePhotoLarge,
      @NonNull ViewAvatar profileSmallAvatar, @NonNull LinearLayout profileSmallAvatarRow,
      @NonNull LinearLayout shareContainer, @NonNull ConstraintLayout toolbar,
      @NonNull Toolbar toolbarProfile, @NonNull RelativeLayout toolbarRoot, @NonNull RecyclerView tvMedia,
      @NonNull SettingItem layoutBlock, @NonNull SettingItem layoutDeleteContact,
      @NonNull SettingItem layoutMute, @NonNull SettingItem layoutReport,
      @NonNull NestedScrollView nestedScrollView, @NonNull CustomTextView profileContactName,
      @NonNull CustomTextView profileMutualInfo, @NonNull CustomTextView tvAddContact,
      @NonNull View view, @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.avatarLargeContact = avatarLargeContact;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.contentLayout = contentLayout;
    this.headerName = headerName;
    this.iconSecure = iconSecure;
    this.logoImg = logoImg;
    this.photoFilter = photoFilter;
    this.photoLogo = photoLogo;
    this.profilePhotoLarge = profilePhotoLarge;
    this.profileSmallAvatar = profileSmallAvatar;
    this.shareContainer = shareContainer;
    this.tvMedia = tvMedia;
    this.layoutBlock = layoutBlock;
    this.layoutDeleteContact = layoutDeleteContact;
    this.layoutMute = layoutMute;
    this.layoutReport = layoutReport;
    this.profileContactName = profileContactName;
    this.profileMutualInfo = profileMutualInfo;
  }

  /**
   * Returns the outermost ConstraintLayout, the view that gets attached to a window or parent;
   * contentLayout is a separate inner view.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
