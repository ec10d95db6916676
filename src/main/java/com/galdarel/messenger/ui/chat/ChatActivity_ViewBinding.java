/*
 * Connects ChatActivity to the views of its inflated layout: the constructor looks up each
 * required view by id, failing with an exception if one is absent or of the wrong type, and stores
 * the text view in the activity.
 */
package com.galdarel.messenger.ui.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;

public class ChatActivity_ViewBinding implements Unbinder {
  public ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.tvReturnCallScreen = Utils.findRequiredViewAsType(source, R.id.tv_return_call_screen, "field 'tvReturnCallScreen'", TextView.class);
    // The picker is only looked up so that a missing view fails here; it is not stored.
    ViewPicker picker = Utils.findRequiredViewAsType(source, R.id.viewPicker, "field 'mPickerView'", ViewPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // Nulling target before clearing the field makes a second unbind throw instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReturnCallScreen = null;
  }
}
