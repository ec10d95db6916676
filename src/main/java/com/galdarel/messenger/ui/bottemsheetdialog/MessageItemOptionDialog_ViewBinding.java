/*
 * Binds the five view fields of MessageItemOptionDialog in the ButterKnife style, each as a
 * required view of its declared type. Click handling is attached in the dialog's constructor, not
 * here. unbind clears the fields and rejects a second call.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SettingItem;

/**
 * Null after unbind, which marks the binding as released.
 */
public class MessageItemOptionDialog_ViewBinding implements Unbinder {
  public MessageItemOptionDialog target;

  @UiThread
  public MessageItemOptionDialog_ViewBinding(MessageItemOptionDialog target, View source) {
    this.target = target;

    // A missing id or a mismatched type throws during binding, not later on first use.
    target.stSearch = Utils.findRequiredViewAsType(source, R.id.st_search, "field 'stSearch'", SettingItem.class);
    target.stSelectMessage = Utils.findRequiredViewAsType(source, R.id.st_select_message, "field 'stSelectMessage'", SettingItem.class);
    target.stMessageDetail = Utils.findRequiredViewAsType(source, R.id.st_message_detail, "field 'stMessageDetail'", SettingItem.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.stWaitingApprove = Utils.findRequiredViewAsType(source, R.id.st_waiting_approve, "field 'stWaitingApprove'", SettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageItemOptionDialog target = this.target;
    // Calling unbind twice fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stSearch = null;
    target.stSelectMessage = null;
    target.stMessageDetail = null;
    target.ivClose = null;
    target.stWaitingApprove = null;
  }
}
