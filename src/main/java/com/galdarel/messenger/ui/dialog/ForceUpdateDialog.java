/*
 * A dialog that shows the installed app version next to the newest version from the stored
 * settings, each formatted into its own string resource. A confirm tap, wired by the binding, only
 * calls the listener; nothing here dismisses the dialog.
 */
package com.galdarel.messenger.ui.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import butterknife.BindView;

import com.galdarel.messenger.R;

import app.database.AppHelper;
import app.chat.base.BaseDialog;

public class ForceUpdateDialog extends BaseDialog {
    @BindView(R.id.tv_newest_version)
    public TextView tvNewestVersion;
    @BindView(R.id.tv_current_version)
    public TextView tvCurrentVersion;

    public ConfirmListener listener;

    public ForceUpdateDialog(Context context) {
        super(context);
        // The current version is read from the installed package.
        try {
            String currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            tvCurrentVersion.setText(String.format(dialogContext.getString(R.string.force_update_current_version), currentVersion));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Any failure while reading settings is caught and leaves the newest-version label
        // unchanged.
        try {
            String version = AppHelper.getSettings().getNewestVersionName();
            // Appending an empty string turns a null version into the text null.
            tvNewestVersion.setText(String.format(dialogContext.getString(R.string.force_update_newest_version), version + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.force_update_dialog;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
