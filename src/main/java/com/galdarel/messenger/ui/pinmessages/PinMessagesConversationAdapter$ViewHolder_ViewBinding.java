/*
 * Binds the views of a pinned-message row onto a ViewHolder: the constructor stores each looked-up
 * view in its holder field, and unbind nulls all seven fields. Lookups are optional, so a missing
 * id leaves its field null rather than throwing. The holder uses two avatar views, one for the
 * pin's author and one for the message's sender.
 */
package com.galdarel.messenger.ui.pinmessages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import butterknife.internal.Utils;

public class PinMessagesConversationAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PinMessagesConversationAdapter.ViewHolder target;

  /**
   * Runs on the UI thread while the holder is constructed, before any bindPosition call reads
   * these fields.
   */
  @UiThread
  public PinMessagesConversationAdapter$ViewHolder_ViewBinding(
      PinMessagesConversationAdapter.ViewHolder target, View source) {
    this.target = target;

    this.target.viewAvatar = Utils.findOptionalViewAsType(source, R.id.av_contact_avatar, "field 'viewAvatar'", ViewAvatar.class);
    this.target.tvAuthorPin = Utils.findOptionalViewAsType(source, R.id.tv_author_pin, "field 'tvAuthorPin'", TextView.class);
    this.target.tvTimePin = Utils.findOptionalViewAsType(source, R.id.tv_time_pin, "field 'tvTimePin'", TextView.class);
    this.target.tvMsgAuthorPin = Utils.findOptionalViewAsType(source, R.id.tv_author_msg_pin, "field 'tvMsgAuthorPin'", TextView.class);
    this.target.tvMsgContentPin = Utils.findOptionalViewAsType(source, R.id.tv_content_msg_pin, "field 'tvMsgContentPin'", TextView.class);
    this.target.ivMore = Utils.findOptionalViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    this.target.avSender = Utils.findOptionalViewAsType(source, R.id.av_sender, "field 'avSender'", ViewAvatar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinMessagesConversationAdapter.ViewHolder target = this.target;
    // Once target has been cleared, another unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAvatar = null;
    target.tvAuthorPin = null;
    target.tvTimePin = null;
    target.tvMsgAuthorPin = null;
    target.tvMsgContentPin = null;
    target.ivMore = null;
    target.avSender = null;
  }
}
