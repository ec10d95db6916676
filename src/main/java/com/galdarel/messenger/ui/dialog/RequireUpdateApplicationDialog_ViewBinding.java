/*
 * Looks up the two buttons of a RequireUpdateApplicationDialog by id and stores them on the
 * dialog's fields. unbind clears those fields and may be called once.
 */
package com.galdarel.messenger.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class RequireUpdateApplicationDialog_ViewBinding implements Unbinder {
  public RequireUpdateApplicationDialog target;

  @UiThread
  public RequireUpdateApplicationDialog_ViewBinding(RequireUpdateApplicationDialog target, View source) {
    this.target = target;

    // Throws if either id is missing or is not a TextView, naming the field in the message.
    target.tvOpenSetting = Utils.findRequiredViewAsType(source, R.id.tv_open_setting, "field 'tvOpenSetting'", TextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequireUpdateApplicationDialog target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an already released
    // dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOpenSetting = null;
    target.tvClose = null;
  }
}
