/*
 * Binds LogoutDeviceHistoryDialog's views in the ButterKnife style. The constructor looks up each
 * required view in the inflated source, stores it in the dialog's public fields and wires the
 * close icon to dismiss the dialog. unbind reverses this: it clears the fields, detaches the close
 * listener and may run only once.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public class LogoutDeviceHistoryDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind. Null afterwards, which marks the binding as cleared.
   */
  public LogoutDeviceHistoryDialog target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  public View viewClose;

  @UiThread
  public LogoutDeviceHistoryDialog_ViewBinding(LogoutDeviceHistoryDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the layout lacks the id or the view has a different type, so
    // layout and fields must stay in step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    target.tvStatusDevices = Utils.findRequiredViewAsType(source, R.id.tv_status_device, "field 'tvStatusDevices'", AppCompatTextView.class);
    target.tvDescLogout = Utils.findRequiredViewAsType(source, R.id.tv_desc_logout, "field 'tvDescLogout'", AppCompatTextView.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", CustomTextView.class);
    target.btnLater = Utils.findRequiredViewAsType(source, R.id.btn_later, "field 'btnLater'", TextView.class);
    Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    viewClose = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    // The debouncing listener drops repeated taps until the main thread has handled the first one,
    // so a double tap dismisses only once.
    viewClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutDeviceHistoryDialog target = this.target;
    // A second unbind fails here instead of dereferencing null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvStatusDevices = null;
    target.tvDescLogout = null;
    target.btnLogout = null;
    target.btnLater = null;

    // Detaching the listener first stops the anonymous class from keeping the old dialog reachable
    // through the view.
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
