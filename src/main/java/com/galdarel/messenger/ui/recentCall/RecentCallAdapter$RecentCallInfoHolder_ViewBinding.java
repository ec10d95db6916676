/*
 * Connects the call-row holder to its layout. It fills nine view fields of the holder, checks that
 * a divider view exists without storing it, and attaches click listeners to four buttons. The
 * video-call and conversation buttons are stored in the holder and also get listeners, while the
 * info and call buttons get listeners only. Each listener calls a holder method. All four
 * clickable views are kept here so that unbind can detach their listeners after the holder's
 * fields are nulled.
 */
package com.galdarel.messenger.ui.recentCall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class RecentCallAdapter$RecentCallInfoHolder_ViewBinding implements Unbinder {
  public RecentCallAdapter.RecentCallInfoHolder target;

  /**
   * Each of these four fields holds one clickable view for unbind only; the holder has no field
   * for the info or call views.
   */
  public View videoCallView;

  public View conversationView;

  public View infoView;

  public View callView;

  @UiThread
  public RecentCallAdapter$RecentCallInfoHolder_ViewBinding(RecentCallAdapter.RecentCallInfoHolder target,
      View source) {
    this.target = target;

    View view;
    target.avMemberCall = Utils.findRequiredViewAsType(source, R.id.av_member_call, "field 'avMemberCall'", ViewAvatar.class);
    target.tvAliasName = Utils.findRequiredViewAsType(source, R.id.tv_alias_name, "field 'tvAliasName'", TextView.class);
    target.ivCallIcon = Utils.findRequiredViewAsType(source, R.id.iv_call_icon, "field 'ivCallIcon'", ImageView.class);
    target.tvTimeDuration = Utils.findRequiredViewAsType(source, R.id.tv_time_duration, "field 'tvTimeDuration'", TextView.class);
    target.llBottomOption = Utils.findRequiredViewAsType(source, R.id.ll_bottom_option, "field 'llBottomOption'", LinearLayout.class);
    // The lookup result is discarded, so this call only makes the bind fail when the row layout
    // lacks this view.
    Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvStatusRecentCall = Utils.findRequiredViewAsType(source, R.id.tv_status_recent_call, "field 'tvStatusRecentCall'", TextView.class);
    // One lookup serves both the holder field and the listener, so the field and the clickable
    // view are the same object.
    view = Utils.findRequiredView(source, R.id.iv_video_call, "field 'ivVideoCall' and method 'onVideoCallClick'");
    target.ivVideoCall = Utils.castView(view, R.id.iv_video_call, "field 'ivVideoCall'", ImageView.class);
    videoCallView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onVideoCallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_conversation, "field 'ivConversation' and method 'onStartConversationClick'");
    target.ivConversation = Utils.castView(view, R.id.iv_conversation, "field 'ivConversation'", ImageView.class);
    conversationView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onStartConversationClick();
      }
    });
    target.ivTrusted = Utils.findRequiredViewAsType(source, R.id.iv_trusted, "field 'ivTrusted'", ImageView.class);
    // Only a click method is bound here; the holder never receives this view.
    view = Utils.findRequiredView(source, R.id.iv_info, "method 'onShowInfoClicked'");
    infoView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onShowInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call, "method 'onCallClick'");
    callView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onCallClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentCallAdapter.RecentCallInfoHolder target = this.target;
    // A repeat unbind fails here because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avMemberCall = null;
    target.tvAliasName = null;
    target.ivCallIcon = null;
    target.tvTimeDuration = null;
    target.llBottomOption = null;
    target.tvStatusRecentCall = null;
    target.ivVideoCall = null;
    target.ivConversation = null;
    target.ivTrusted = null;

    // Listeners are detached through the views kept in this object, which covers the two buttons
    // the holder has no field for.
    videoCallView.setOnClickListener(null);
    videoCallView = null;
    conversationView.setOnClickListener(null);
    conversationView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    callView.setOnClickListener(null);
    callView = null;
  }
}
