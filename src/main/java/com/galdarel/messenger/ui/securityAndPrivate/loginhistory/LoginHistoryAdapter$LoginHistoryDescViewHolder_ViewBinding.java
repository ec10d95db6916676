/*
 * Fills the device row holder's five view fields from the inflated row: the icon, name, IP address
 * and time views, plus the divider. The lookup fails if a view is missing or has the wrong type.
 * unbind sets every field back to null and throws if it is called again.
 */
package com.galdarel.messenger.ui.securityAndPrivate.loginhistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;

import butterknife.internal.Utils;

public class LoginHistoryAdapter$LoginHistoryDescViewHolder_ViewBinding implements Unbinder {
  public LoginHistoryAdapter.LoginHistoryDescViewHolder target;

  @UiThread
  public LoginHistoryAdapter$LoginHistoryDescViewHolder_ViewBinding(
      LoginHistoryAdapter.LoginHistoryDescViewHolder target, View source) {
    this.target = target;

    target.ivDevices = Utils.findRequiredViewAsType(source, R.id.iv_devices, "field 'ivDevices'", ImageView.class);
    target.tvDevicesName = Utils.findRequiredViewAsType(source, R.id.tv_devices_name, "field 'tvDevicesName'", TextView.class);
    target.tvIpAddress = Utils.findRequiredViewAsType(source, R.id.tv_ip_address, "field 'tvIpAddress'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // vDivider is a plain View, so it only has to be present; no type cast is checked.
    target.vDivider = Utils.findRequiredView(source, R.id.view_line, "field 'vDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginHistoryAdapter.LoginHistoryDescViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before it clears the fields. That turns any later unbind
    // into an IllegalStateException.
    this.target = null;

    target.ivDevices = null;
    target.tvDevicesName = null;
    target.tvIpAddress = null;
    target.tvTime = null;
    target.vDivider = null;
  }
}
