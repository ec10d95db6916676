/*
 * Binds a SettingPermissionsDialog's views and wires its close and open-settings buttons. Close
 * runs the dialog's onDialogAction and then dismisses. Open settings hands off to the dialog's
 * listener when one is set, otherwise it launches the app's system details page from the dialog's
 * activity. It dismisses in both cases. The clickable views are kept so unbind can detach their
 * listeners.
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

public class SettingPermissionsDialog_ViewBinding implements Unbinder {
  public SettingPermissionsDialog target;

  public View closeView;

  public View openSettingView;

  @UiThread
  public SettingPermissionsDialog_ViewBinding(final SettingPermissionsDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'closeDialogClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onDialogAction runs before dismiss, so a subclass acts while the dialog is still
        // showing.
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
        // The listener is read at click time, so one set after binding still takes effect.
        SettingPermissionsDialog.PermissionSettingListener listener = target.listener;
        if (listener != null) {
          listener.onOpenSetting();
        } else {
          // Opens the app's system settings page.
          Intent intent = new Intent();
          intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
          // The package URI carries the activity's own package name, so the settings page opens on
          // this app's entry.
          intent.setData(Uri.fromParts("package", target.activity.getPackageName(), null));
          // The result arrives in the activity's onActivityResult under request code 9.
          target.activity.startActivityForResult(intent, 9);
        }
        // Dismiss runs on both branches, whether the listener handled the click or settings were
        // opened.
        target.dialog.dismiss();
      }
    });
    target.tvTitlePermission = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvTitlePermission'", TextView.class);
    target.tvPermissionDescription = Utils.findRequiredViewAsType(source, R.id.tv_permission_description, "field 'tvPermissionDescription'", TextView.class);
    target.tvSettingDescription = Utils.findRequiredViewAsType(source, R.id.tv_setting_description, "field 'tvSettingDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPermissionsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitlePermission = null;
    target.tvPermissionDescription = null;
    target.tvSettingDescription = null;

    // Removing the listeners drops the handlers' hold on target before the views are released.
    closeView.setOnClickListener(null);
    closeView = null;
    openSettingView.setOnClickListener(null);
    openSettingView = null;
  }
}
