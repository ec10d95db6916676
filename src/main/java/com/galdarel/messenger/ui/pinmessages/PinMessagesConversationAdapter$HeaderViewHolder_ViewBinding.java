/*
 * Binds the two filter tabs of the pin list header row. The constructor looks each id up in the
 * row view and stores the tab items on the holder, and unbind nulls them. Lookups are optional, so
 * a missing id leaves its field null instead of throwing.
 */
package com.galdarel.messenger.ui.pinmessages;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.customTabItem.CustomTabItem;

import butterknife.internal.Utils;

public class PinMessagesConversationAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  public PinMessagesConversationAdapter.HeaderViewHolder target;

  /**
   * Two more ids are looked up here as well, but only the two filter tabs are stored on the
   * holder.
   */
  @UiThread
  public PinMessagesConversationAdapter$HeaderViewHolder_ViewBinding(
      PinMessagesConversationAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    this.target.filterMessage = Utils.findOptionalViewAsType(source, R.id.filter_message, "field 'filterMessage'", CustomTabItem.class);
    this.target.filterPoll = Utils.findOptionalViewAsType(source, R.id.filter_poll, "field 'filterPoll'", CustomTabItem.class);
    Utils.findOptionalViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    Utils.findOptionalViewAsType(source, R.id.ll_filter_bar, "field 'llFilterBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinMessagesConversationAdapter.HeaderViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterMessage = null;
    target.filterPoll = null;
  }
}
