package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Holds views of a profile layout rooted at a ConstraintLayout. There is no inflate method, so
 * callers supply every view already looked up.
 */
public final class ProfileBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewAvatar imgMyAvatar;

  @NonNull
  public final CoordinatorLayout clProfile;

  @NonNull
  public final CollapsingToolbarLayout ctlBar;

  @NonNull
  public final ConstraintLayout flActionContainer;

  @NonNull
  public final FrameLayout flAvatarFallback;

  @NonNull
  public final FrameLayout flMyAvatarContainer;

  @NonNull
  public final AppCompatImageView ibCall;

  @NonNull
  public final AppCompatImageView ibEditInfo;

  @NonNull
  public final AppCompatImageView ibShare;

  @NonNull
  public final AppCompatImageView ibVideoCall;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgExpandAvatar;

  @NonNull
  public final ImageView imgMyCover;

  @NonNull
  public final AppCompatImageView imgMyMiniAvatar;

  @NonNull
  public final AppCompatImageView imgMyVerify;

  @NonNull
  public final LinearLayout llInfoEdit;

  @NonNull
  public final LinearLayout llMedia;

  @NonNull
  public final Toolbar llSetting;

  @NonNull
  public final NestedScrollView nsvProfile;

  @NonNull
  public final SettingItem siStatus;

  @NonNull
  public final CustomTextView tvMyName;

  @NonNull
  public final AppCompatTextView tvMyNameSmall;

  @NonNull
  public final CustomTextView tvMyPhone;

  @NonNull
  public final CustomTextView tvMyStatus;

  /**
   * viewG1, viewG2 and viewLine are typed as plain View, so any view type under those ids fits,
   * but only View methods are reachable without a cast.
   */
  @NonNull
  public final View viewG1;

  @NonNull
  public final View viewG2;

  @NonNull
  public final View viewLine;

  public ProfileBinding2(@NonNull ConstraintLayout root, @NonNull AppBarLayout appBar,
      @NonNull ViewAvatar imgMyAvatar, @NonNull ConstraintLayout clAction,
      @NonNull CoordinatorLayout clProfile, @NonNull CollapsingToolbarLayout ctlBar,
      @NonNull ConstraintLayout flActionContainer, @NonNull FrameLayout flAvatarFallback,
      @NonNull FrameLayout flMyAvatarContainer, @NonNull AppCompatImageView ibCall,
      @NonNull AppCompatImageView ibEditInfo, @NonNull AppCompatImageView ibShare,
      @NonNull AppCompatImageView ibVideoCall, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgExpandAvatar, @NonNull ImageView imgMyCover,
      @NonNull AppCompatImageView imgMyMiniAvatar, @NonNull AppCompatImageView imgMyVerify,
      @NonNull LinearLayout llInfoEdit, @NonNull LinearLayout llMedia, @NonNull LinearLayout llSave,
      @NonNull Toolbar llSetting, @NonNull NestedScrollView nsvProfile, @NonNull SettingItem siStatus,
      @NonNull CustomTextView tvMyName, @NonNull AppCompatTextView tvMyNameSmall,
      @NonNull CustomTextView tvMyPhone, @NonNull CustomTextView tvMyStatus,
      @NonNull View viewG1, @NonNull View viewG2, @NonNull View viewLine) {
    // All fields are final. Once built, the binding keeps these exact view objects even if the
    // hierarchy is changed later.
    this.root = root;
    this.appBar = appBar;
    this.imgMyAvatar = imgMyAvatar;
    this.clProfile = clProfile;
    this.ctlBar = ctlBar;
    this.flActionContainer = flActionContainer;
    this.flAvatarFallback = flAvatarFallback;
    this.flMyAvatarContainer = flMyAvatarContainer;
    this.ibCall = ibCall;
    this.ibEditInfo = ibEditInfo;
    this.ibShare = ibShare;
    this.ibVideoCall = ibVideoCall;
    this.imgBack = imgBack;
    this.imgExpandAvatar = imgExpandAvatar;
    this.imgMyCover = imgMyCover;
    this.imgMyMiniAvatar = imgMyMiniAvatar;
    this.imgMyVerify = imgMyVerify;
    this.llInfoEdit = llInfoEdit;
    this.llMedia = llMedia;
    this.llSetting = llSetting;
    this.nsvProfile = nsvProfile;
    this.siStatus = siStatus;
    this.tvMyName = tvMyName;
    this.tvMyNameSmall = tvMyNameSmall;
    this.tvMyPhone = tvMyPhone;
    this.tvMyStatus = tvMyStatus;
    this.viewG1 = viewG1;
    this.viewG2 = viewG2;
    this.viewLine = viewLine;
  }

  /**
   * Returns the root passed in, the view a screen would set as its content.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
