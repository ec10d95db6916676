/*
 * Resolves the views of a SearchMessagesHolder, the row that shows one conversation with its
 * matching messages, and releases them on unbind. Every stored field uses an optional lookup, but
 * view_line uses a required one, so the row layout must contain that id or the constructor throws.
 * The holder constructor uses rvMessages right after this binding runs, to attach its layout
 * manager and item decoration, so that view must be found here.
 */
package com.galdarel.messenger.ui.conversation.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import butterknife.internal.Utils;

public class SearchConversationAdapter$SearchMessagesHolder_ViewBinding implements Unbinder {
  public SearchConversationAdapter.SearchMessagesHolder target;

  @UiThread
  public SearchConversationAdapter$SearchMessagesHolder_ViewBinding(
      SearchConversationAdapter.SearchMessagesHolder target, View source) {
    this.target = target;

    target.avConversation = Utils.findOptionalViewAsType(source, R.id.av_conversation, "field 'avConversation'", ViewAvatar.class);
    target.tvConversationName = Utils.findOptionalViewAsType(source, R.id.tv_conversation_name, "field 'tvConversationName'", TextView.class);
    target.tvDescCount = Utils.findOptionalViewAsType(source, R.id.tv_desc_count_msg, "field 'tvDescCount'", TextView.class);
    target.rlConvHeader = Utils.findOptionalViewAsType(source, R.id.rl_conv_header, "field 'rlConvHeader'", RelativeLayout.class);
    target.rvMessages = Utils.findOptionalViewAsType(source, R.id.rv_messages, "field 'rvMessages'", RecyclerView.class);
    target.rlMessagesExpand = Utils.findOptionalViewAsType(source, R.id.rl_expand, "field 'rlMessagesExpand'", RelativeLayout.class);
    target.ivExpand = Utils.findOptionalViewAsType(source, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
    target.btnShowAll = Utils.findOptionalViewAsType(source, R.id.btn_show_all, "field 'btnShowAll'", TextView.class);
    // Called only for its presence check: the result is not stored in any field.
    Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.ivOffNotify = Utils.findOptionalViewAsType(source, R.id.iv_off_notify, "field 'ivOffNotify'", ImageView.class);
    target.ivVerified = Utils.findOptionalViewAsType(source, R.id.iv_verified, "field 'ivVerified'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchConversationAdapter.SearchMessagesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than null the fields again.
    this.target = null;

    target.avConversation = null;
    target.tvConversationName = null;
    target.tvDescCount = null;
    target.rlConvHeader = null;
    target.rvMessages = null;
    target.rlMessagesExpand = null;
    target.ivExpand = null;
    target.btnShowAll = null;
    target.ivOffNotify = null;
    target.ivVerified = null;
  }
}
