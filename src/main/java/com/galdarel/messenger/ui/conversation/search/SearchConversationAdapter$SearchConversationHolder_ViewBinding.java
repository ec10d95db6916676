/*
 * Fills the eight view fields of a SearchConversationHolder from its row layout and sets them back
 * to null on unbind, so the holder no longer holds those views. The constructor has to run before
 * any bindPosition call on the holder, because those methods use these fields directly. Every
 * lookup here is optional, and an absent id gives null rather than an exception.
 */
package com.galdarel.messenger.ui.conversation.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import butterknife.internal.Utils;

public class SearchConversationAdapter$SearchConversationHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; once it is null, this binding counts as released.
   */
  public SearchConversationAdapter.SearchConversationHolder target;

  @UiThread
  public SearchConversationAdapter$SearchConversationHolder_ViewBinding(
      SearchConversationAdapter.SearchConversationHolder target, View source) {
    this.target = target;

    // The quoted description is used only in the error message raised when the found view has the
    // wrong type.
    target.avConversation = Utils.findOptionalViewAsType(source, R.id.av_conversation, "field 'avConversation'", ViewAvatar.class);
    target.tvConversationName = Utils.findOptionalViewAsType(source, R.id.tv_conversation_name, "field 'tvConversationName'", TextView.class);
    target.tvLastTime = Utils.findOptionalViewAsType(source, R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
    target.llChatBotType = Utils.findOptionalViewAsType(source, R.id.ll_bot_chat_type, "field 'llChatBotType'", LinearLayout.class);
    target.imgTypeApprove = Utils.findOptionalViewAsType(source, R.id.img_type_approve, "field 'imgTypeApprove'", ImageView.class);
    target.tvChatBotType = Utils.findOptionalViewAsType(source, R.id.tv_bot_chat_type, "field 'tvChatBotType'", TextView.class);
    target.ivOffNotify = Utils.findOptionalViewAsType(source, R.id.iv_off_notify, "field 'ivOffNotify'", ImageView.class);
    target.ivVerified = Utils.findOptionalViewAsType(source, R.id.iv_verified, "field 'ivVerified'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchConversationAdapter.SearchConversationHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind fails at once instead of touching
    // the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avConversation = null;
    target.tvConversationName = null;
    target.tvLastTime = null;
    target.llChatBotType = null;
    target.imgTypeApprove = null;
    target.tvChatBotType = null;
    target.ivOffNotify = null;
    target.ivVerified = null;
  }
}
