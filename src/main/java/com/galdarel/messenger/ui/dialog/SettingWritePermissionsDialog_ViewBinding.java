/*
 * Binds a SettingWritePermissionsDialog's views and wires its two buttons. Both buttons run the
 * dialog's onDialogAction first. Close then dismisses, while open settings launches a system
 * settings page and then dismisses. The clickable views are kept so unbind can detach their
 * listeners, and unbind may be called once.
 */
package com.galdarel.messenger.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class SettingWritePermissionsDialog_ViewBinding implements Unbinder {
  public SettingWritePermissionsDialog target;

  public View closeView;

  public View openSettingView;

  @UiThread
  public SettingWritePermissionsDialog_ViewBinding(final SettingWritePermissionsDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'closeDialogClicked'");
    // The same view backs both the field and the click handler.
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogAction();
        target.dialog.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_setting, "field 'tvOpenSettings' and method 'openSettingPermissionClicked'");
    // Checks the view type only; no field keeps it.
    Utils.castView(view, R.id.tv_open_setting, "field 'tvOpenSettings'", TextView.class);
    openSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the general permission dialog, no listener is consulted here. The subclass hook
        // runs and the settings page always opens.
        target.onDialogAction();
        // Opens the system page for the "modify system settings" permission.
        Intent intent = new Intent();
        intent.setAction("android.settings.action.MANAGE_WRITE_SETTINGS");
        // Targets this app's own package so the page opens on its entry.
        intent.setData(Uri.fromParts("package", target.activity.getPackageName(), null));
        // The result returns to the activity's onActivityResult with request code 94.
        target.activity.startActivityForResult(intent, 94);
        target.dialog.dismiss();
      }
    });
    target.tvPermissionDescription = Utils.findRequiredViewAsType(source, R.id.tv_permission_description, "field 'tvPermissionDescription'", TextView.class);
    // The description view must be present in the layout, although no field keeps it.
    Utils.findRequiredViewAsType(source, R.id.tv_setting_description, "field 'tvSettingDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingWritePermissionsDialog target = this.target;
    // A second unbind fails here instead of touching a released dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPermissionDescription = null;

    // Clearing the listeners drops the handlers' hold on target before the view references are
    // released.
    closeView.setOnClickListener(null);
    closeView = null;
    openSettingView.setOnClickListener(null);
    openSettingView = null;
  }
}
