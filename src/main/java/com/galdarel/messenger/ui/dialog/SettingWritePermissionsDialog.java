/*
 * Base for a dialog that asks for the modify-system-settings permission and shares the general
 * permission dialog's layout. Subclasses define onDialogAction, which the binding runs on both
 * buttons before the dialog closes.
 */
package com.galdarel.messenger.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import butterknife.BindView;

import com.galdarel.messenger.R;

import app.chat.base.BaseDialog;

public abstract class SettingWritePermissionsDialog extends BaseDialog {
    @BindView(R.id.tv_permission_description)
    public TextView tvPermissionDescription;
    @BindView(R.id.tv_close)
    public TextView tvClose;
    /**
     * Used by the binding to start the system settings screen for a result.
     */
    public Activity activity;

    public SettingWritePermissionsDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_setting_permission;
    }

    public abstract void onDialogAction() ;
}
