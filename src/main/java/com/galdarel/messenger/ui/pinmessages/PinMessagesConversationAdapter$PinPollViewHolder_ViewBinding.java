/*
 * Binds the views of a pinned-poll row onto a PinPollViewHolder: the constructor looks each id up
 * in the row view and stores it in the matching holder field, and unbind nulls all eight fields.
 * Each lookup is optional, so a missing id leaves that field null instead of throwing, and
 * bindPosition would then fail on it.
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

public class PinMessagesConversationAdapter$PinPollViewHolder_ViewBinding implements Unbinder {
  public PinMessagesConversationAdapter.PinPollViewHolder target;

  /**
   * The author, avatar, time and more-button ids match those of the message row binding, so both
   * row layouts use the same ids for these views.
   */
  @UiThread
  public PinMessagesConversationAdapter$PinPollViewHolder_ViewBinding(
      PinMessagesConversationAdapter.PinPollViewHolder target, View source) {
    this.target = target;

    this.target.viewAvatar = Utils.findOptionalViewAsType(source, R.id.av_contact_avatar, "field 'viewAvatar'", ViewAvatar.class);
    this.target.tvAuthorPin = Utils.findOptionalViewAsType(source, R.id.tv_author_pin, "field 'tvAuthorPin'", TextView.class);
    this.target.tvTimePin = Utils.findOptionalViewAsType(source, R.id.tv_time_pin, "field 'tvTimePin'", TextView.class);
    this.target.ivMore = Utils.findOptionalViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    this.target.tvTimeOfPoll = Utils.findOptionalViewAsType(source, R.id.tv_time_of_poll, "field 'tvTimeOfPoll'", TextView.class);
    this.target.tvTitlePoll = Utils.findOptionalViewAsType(source, R.id.tv_title_poll, "field 'tvTitlePoll'", TextView.class);
    this.target.tvNotVote = Utils.findOptionalViewAsType(source, R.id.tv_not_vote, "field 'tvNotVote'", TextView.class);
    this.target.tvVote = Utils.findOptionalViewAsType(source, R.id.tv_vote, "field 'tvVote'", TextView.class);
  }

  /**
   * target is cleared first, so a second unbind throws IllegalStateException and leaves the holder
   * fields as the first call left them.
   */
  @Override
  @CallSuper
  public void unbind() {
    PinMessagesConversationAdapter.PinPollViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAvatar = null;
    target.tvAuthorPin = null;
    target.tvTimePin = null;
    target.ivMore = null;
    target.tvTimeOfPoll = null;
    target.tvTitlePoll = null;
    target.tvNotVote = null;
    target.tvVote = null;
  }
}
