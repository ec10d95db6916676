/*
 * Fills the conversation fragment's two RecyclerViews, its offline LinearLayout, its loading
 * ImageView and its pin-message text view by id from a source view. unbind sets all five fields
 * back to null and may run only once.
 */
package com.galdarel.messenger.ui.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class ConversationFragment_ViewBinding implements Unbinder {
  public ConversationFragment target;

  @UiThread
  public ConversationFragment_ViewBinding(ConversationFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, so the layout must
    // contain all five views.
    target.rvConversations = Utils.findRequiredViewAsType(source, R.id.rv_conversations, "field 'rvConversations'", RecyclerView.class);
    target.rvConversationsSearch = Utils.findRequiredViewAsType(source, R.id.rv_conversations_search, "field 'rvConversationsSearch'", RecyclerView.class);
    target.llGetMsgOffline = Utils.findRequiredViewAsType(source, R.id.ll_get_msg_offline, "field 'llGetMsgOffline'", LinearLayout.class);
    target.ivLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.iv_loading_indicator, "field 'ivLoadingIndicator'", ImageView.class);
    target.tvPinMsg = Utils.findRequiredViewAsType(source, R.id.tv_pin_conv_message, "field 'tvPinMsg'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationFragment target = this.target;
    // Clearing this.target first makes any later unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment holds no views after unbinding.
    target.rvConversations = null;
    target.rvConversationsSearch = null;
    target.llGetMsgOffline = null;
    target.ivLoadingIndicator = null;
    target.tvPinMsg = null;
  }
}
