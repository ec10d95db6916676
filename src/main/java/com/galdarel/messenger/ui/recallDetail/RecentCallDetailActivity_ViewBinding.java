/*
 * Wires the views of the recent-call detail screen into the fields of a RecentCallDetailActivity,
 * and later undoes that wiring. The constructor looks up each view by id under the given source
 * view, casts it to the field's type and stores it on the target. The back button also gets a
 * debounced click handler. unbind may run only once after construction: it clears every field the
 * constructor set, drops the back button's listener and releases the target, so a second call
 * throws.
 */
package com.galdarel.messenger.ui.recallDetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.ui.util.SettingsStore;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RecentCallDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  public RecentCallDetailActivity target;

  /**
   * Kept apart from the target's ivBack field so that unbind can still remove the click listener
   * after that field has been cleared.
   */
  public View ivBackView;

  @UiThread
  public RecentCallDetailActivity_ViewBinding(final RecentCallDetailActivity target,
      View source) {
    this.target = target;

    // Used only for the back button, the one view that needs both a field and a click handler.
    View view;
    // Each findRequiredViewAsType call throws if the id is missing from the layout or the view has
    // another type, and the description string names the field in the error. A layout that drops
    // any of these ids therefore fails here, at binding time, and not at a later use.
    target.clCallDetail = Utils.findRequiredViewAsType(source, R.id.cl_call_detail, "field 'clCallDetail'", CoordinatorLayout.class);
    target.tvAliasName = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAliasName'", TextView.class);
    target.avatarTablet = Utils.findRequiredViewAsType(source, R.id.avatar_tablet, "field 'avatarTablet'", ViewAvatar.class);
    target.tvAliasNameTablet = Utils.findRequiredViewAsType(source, R.id.tv_alias_tablet, "field 'tvAliasNameTablet'", TextView.class);
    target.tvUserNameTablet = Utils.findRequiredViewAsType(source, R.id.tv_username_tablet, "field 'tvUserNameTablet'", TextView.class);
    target.ivActionMsgTablet = Utils.findRequiredViewAsType(source, R.id.iv_action_msg_tablet, "field 'ivActionMsgTablet'", ImageView.class);
    target.ivActionCallTablet = Utils.findRequiredViewAsType(source, R.id.iv_action_call_tablet, "field 'ivActionCallTablet'", ImageView.class);
    target.ivActionVideoCallTablet = Utils.findRequiredViewAsType(source, R.id.iv_action_video_call_tablet, "field 'ivActionVideoCallTablet'", ImageView.class);
    target.tvCallTime = Utils.findRequiredViewAsType(source, R.id.tv_call_time, "field 'tvCallTime'", TextView.class);
    target.rvCallDetail = Utils.findRequiredViewAsType(source, R.id.rv_recent_call_detail, "field 'rvCallDetail'", RecyclerView.class);
    target.ivActionMsg = Utils.findRequiredViewAsType(source, R.id.iv_action_msg, "field 'ivActionMsg'", ImageView.class);
    target.ivActionCall = Utils.findRequiredViewAsType(source, R.id.iv_action_call, "field 'ivActionCall'", ImageView.class);
    target.ivActionVideoCall = Utils.findRequiredViewAsType(source, R.id.iv_action_video_call, "field 'ivActionVideoCall'", ImageView.class);
    target.stDelete = Utils.findRequiredViewAsType(source, R.id.st_delete, "field 'stDelete'", SettingItem.class);
    target.ctlRecentCallDetails = Utils.findRequiredViewAsType(source, R.id.ctl_recent_call_detail, "field 'ctlRecentCallDetails'", CollapsingToolbarLayout.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.main_linearlayout_title, "field 'mTitleContainer'", ConstraintLayout.class);
    target.mMainAvatar = Utils.findRequiredViewAsType(source, R.id.main_avatar_title, "field 'mMainAvatar'", ViewAvatar.class);
    target.ablRecentCallDetail = Utils.findRequiredViewAsType(source, R.id.abl_recent_call_detail, "field 'ablRecentCallDetail'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    // Looked up as a plain View first so the same instance can be cast for the field and given a
    // listener. The description names both the field and the click method for the error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores clicks that follow one another too closely, so a double
    // tap does not run the back action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Runs the activity's normal back handling first. On tablets the exit animation is then
        // replaced: the screen slides out downward and the screen beneath gets no enter animation
        // (0).
        target.onBackPressed();
        if(SettingsStore.isTablet(target)) {
        target.overridePendingTransition(0, R.anim.slide_out_bottom);
        }
      }
    });
    target.tvShortAlias = Utils.findRequiredViewAsType(source, R.id.tv_short_alias, "field 'tvShortAlias'", TextView.class);
    target.ivGroupEmpty = Utils.findRequiredViewAsType(source, R.id.iv_group_empty, "field 'ivGroupEmpty'", ImageView.class);
    target.ivTrusted = Utils.findRequiredViewAsType(source, R.id.iv_trusted, "field 'ivTrusted'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentCallDetailActivity target = this.target;
    // The target is read into a local and then nulled at once, so a second unbind hits this check
    // and does not clear fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the activity no longer holds views from a
    // layout that has been torn down.
    target.clCallDetail = null;
    target.tvAliasName = null;
    target.avatarTablet = null;
    target.tvAliasNameTablet = null;
    target.tvUserNameTablet = null;
    target.ivActionMsgTablet = null;
    target.ivActionCallTablet = null;
    target.ivActionVideoCallTablet = null;
    target.tvCallTime = null;
    target.rvCallDetail = null;
    target.ivActionMsg = null;
    target.ivActionCall = null;
    target.ivActionVideoCall = null;
    target.stDelete = null;
    target.ctlRecentCallDetails = null;
    target.mTitleContainer = null;
    target.mMainAvatar = null;
    target.ablRecentCallDetail = null;
    target.mToolbar = null;
    target.tvUserName = null;
    target.ivAvatar = null;
    target.ivBack = null;
    target.tvShortAlias = null;
    target.ivGroupEmpty = null;
    target.ivTrusted = null;

    // Removing the listener drops the anonymous handler, which keeps a reference to the target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
