/*
 * Gathers the views of one screen into a single object of final fields so callers use typed
 * references instead of lookups. There is no inflate or bind here: whoever creates it must find
 * every view first and pass each one to the constructor. getRoot hands the top ConstraintLayout to
 * code that only knows the ViewBinding interface, and the same view is also exposed as rootView.
 */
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
 * Implementing ViewBinding lets generic code accept this object and reach its top view through
 * getRoot alone.
 */
public final class ContactDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The same view as root.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * AppBarLayout and CollapsingToolbarLayout come from the Material components library, so casts
   * or listeners on these fields must use those classes.
   */
  @NonNull
  public final AppBarLayout ablContactDetail;

  @NonNull
  public final ViewAvatar avatar;

  @NonNull
  public final CoordinatorLayout clContactDetail;

  @NonNull
  public final CollapsingToolbarLayout cltContactDetail;

  @NonNull
  public final ConstraintLayout ctlOnline;

  @NonNull
  public final FrameLayout flLoadView;

  @NonNull
  public final FrameLayout flViewAvatar;

  /**
   * ivAvatar is separate from avatar: it is a plain AppCompatImageView that takes drawables
   * directly, while avatar holds the ViewAvatar custom view.
   */
  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivContactActionCall;

  @NonNull
  public final AppCompatImageView ivContactActionMsg;

  @NonNull
  public final AppCompatImageView ivContactActionVideocall;

  @NonNull
  public final AppCompatImageView ivEditAlias;

  /**
   * This is the only image field typed as the framework ImageView rather than AppCompatImageView,
   * so AppCompat-specific methods need a cast.
   */
  @NonNull
  public final ImageView ivLoadingIndicator;

  @NonNull
  public final AppCompatImageView ivOnline;

  @NonNull
  public final AppCompatImageView ivTrusted;

  @NonNull
  public final LinearLayout llCallMsgBtn;

  @NonNull
  public final LinearLayout lnMain;

  /**
   * This is the AppCompat Toolbar, not android.widget.Toolbar, which is the type
   * AppCompatActivity.setSupportActionBar expects.
   */
  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final NestedScrollView nsvProfile;

  @NonNull
  public final SettingItem stPhonebookName;

  @NonNull
  public final CustomTextView tvAlias;

  @NonNull
  public final AppCompatTextView tvShortAlias;

  @NonNull
  public final CustomTextView tvTimeOnline;

  @NonNull
  public final CustomTextView tvUsername;

  /**
   * vPhoneBookDivider, vPhoneBookExtraSpace and viewLine are typed as plain View, so any view type under those ids fits,
   * but only View methods are reachable without a cast.
   */
  @NonNull
  public final View vPhoneBookDivider;

  @NonNull
  public final View vPhoneBookExtraSpace;

  @NonNull
  public final View viewLine;

  @NonNull
  public final LinearLayout mainLinearlayoutTitle;

  /**
   * The parameter order differs from the field order, for example mainLinearlayoutTitle comes
   * between lnMain and mainToolbar, so positional callers must follow this signature exactly.
   * Every argument is marked NonNull.
   */
  public ContactDetailBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout ablContactDetail,
      @NonNull ViewAvatar avatar, @NonNull ConstraintLayout clAction,
      @NonNull CoordinatorLayout clContactDetail, @NonNull CollapsingToolbarLayout cltContactDetail,
      @NonNull ConstraintLayout ctlOnline, @NonNull FrameLayout flLoadView,
      @NonNull FrameLayout flViewAvatar, @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivContactActionCall,
      @NonNull AppCompatImageView ivContactActionMsg, @NonNull AppCompatImageView ivContactActionVideocall,
      @NonNull AppCompatImageView ivEditAlias, @NonNull ImageView ivLoadingIndicator,
      @NonNull AppCompatImageView ivOnline, @NonNull AppCompatImageView ivTrusted,
      @NonNull LinearLayout llCallMsgBtn, @NonNull LinearLayout lnMain, @NonNull LinearLayout mainLinearlayoutTitle,
      @NonNull Toolbar mainToolbar, @NonNull NestedScrollView nsvProfile, @NonNull SettingItem stPhonebookName,
      @NonNull CustomTextView tvAlias, @NonNull AppCompatTextView tvShortAlias,
      @NonNull CustomTextView tvTimeOnline, @NonNull CustomTextView tvUsername,
      @NonNull View vPhoneBookDivider, @NonNull View vPhoneBookExtraSpace, @NonNull View viewLine) {
    this.root = root;
    // Both fields are final and are set from one argument, so they stay identical for the life of
    // the object.
    this.rootView = root;
    this.ablContactDetail = ablContactDetail;
    this.avatar = avatar;
    this.clContactDetail = clContactDetail;
    this.cltContactDetail = cltContactDetail;
    this.ctlOnline = ctlOnline;
    this.flLoadView = flLoadView;
    this.flViewAvatar = flViewAvatar;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivContactActionCall = ivContactActionCall;
    this.ivContactActionMsg = ivContactActionMsg;
    this.ivContactActionVideocall = ivContactActionVideocall;
    this.ivEditAlias = ivEditAlias;
    this.ivLoadingIndicator = ivLoadingIndicator;
    this.ivOnline = ivOnline;
    this.ivTrusted = ivTrusted;
    this.llCallMsgBtn = llCallMsgBtn;
    this.lnMain = lnMain;
    this.mainToolbar = mainToolbar;
    this.nsvProfile = nsvProfile;
    this.stPhonebookName = stPhonebookName;
    this.tvAlias = tvAlias;
    this.tvShortAlias = tvShortAlias;
    this.tvTimeOnline = tvTimeOnline;
    this.tvUsername = tvUsername;
    this.vPhoneBookDivider = vPhoneBookDivider;
    this.vPhoneBookExtraSpace = vPhoneBookExtraSpace;
    this.viewLine = viewLine;
    this.mainLinearlayoutTitle = mainLinearlayoutTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the ConstraintLayout given as the first constructor argument.
    return root;
  }

}
