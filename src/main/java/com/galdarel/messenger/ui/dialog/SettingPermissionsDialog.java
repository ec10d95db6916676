/*
 * Base for a dialog that explains a needed permission and offers to open system settings. Callers
 * set the title and description as HTML strings. Subclasses define onDialogAction, which the
 * binding runs when the close button is tapped. If no listener is set, the open button falls back
 * to the app details settings page through the stored activity.
 */
package com.galdarel.messenger.ui.dialog;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.galdarel.messenger.R;

import app.chat.base.BaseDialog;

public abstract class SettingPermissionsDialog extends BaseDialog {
    @BindView(R.id.tv_dialog_title)
    public TextView tvTitlePermission;
    @BindView(R.id.tv_permission_description)
    public TextView tvPermissionDescription;
    @BindView(R.id.tv_close)
    public TextView tvClose;
    @BindView(R.id.tv_setting_description)
    public TextView tvSettingDescription;
    /**
     * Kept as an Activity rather than a plain Context because the open-settings handler starts the
     * settings screen for a result.
     */
    public Activity activity;
    public SettingPermissionsDialog.PermissionSettingListener listener;

    public SettingPermissionsDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_setting_permission;
    }

    public void setPermissionDescription(String permissionDescription) {
        // Parses the text as HTML in legacy mode, so tags such as bold show as styled text. The
        // view must already be bound.
        tvPermissionDescription.setText(Html.fromHtml(permissionDescription, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Runs just before the dialog is dismissed from the close button.
     */
    public abstract void onDialogAction() ;

    public void setTitlePermission(String title) {
        tvTitlePermission.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
    }

    public interface PermissionSettingListener {
        void onOpenSetting();
    }
}
