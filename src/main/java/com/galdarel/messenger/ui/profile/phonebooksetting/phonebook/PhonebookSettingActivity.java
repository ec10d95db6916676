/*
 * Hosts PhoneBookSettingFragment, passing on the type from the launching intent, and handles
 * contacts-permission results for it. On tablets with AppConfig.isShowedPin set, it closes at once
 * with RESULT_OK. When describePermissions returns empty text, a permission result starts a sync.
 * For request code 104 it also tells the fragment registered in appSettings to turn auto sync on.
 */
package com.galdarel.messenger.ui.profile.phonebooksetting.phonebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.pin.widget.AppConfig;
import app.ui.settings.phonebook.PhoneBookView;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.util.AppState;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;

public class PhonebookSettingActivity extends BaseActivity implements PhoneBookView {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (DeviceUtils.isTablet(this) && AppConfig.isShowedPin) {
            setResult(RESULT_OK, new Intent());
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonebook_setting);
        restoreStatusBarColor();
        // getExtras is non-null when the intent comes from newIntent. The type is then handed to
        // the fragment, which stores it under its own key.
        replaceFragmentInContainer(PhoneBookSettingFragment.newInstance(getIntent().getExtras().getInt(ARG_TYPE, 0)), false, -1, -1, -1, -1);
    }

    /**
     * These view methods do nothing here. The hosted fragment implements them and updates the UI.
     */
    @Override
    public void setLastSyncTime(long millisTime) {

    }

    @Override
    public void showSyncState(boolean syncState) {

    }

    @Override
    public void onPhoneBookDeleted() {

    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    /**
     * Differs from the fragment's "args_type" key; each class reads only its own key.
     */
    private static final String ARG_TYPE = "arg_type_intent";

    public static Intent newIntent(Context context, int typeUi) {
        Intent intent = new Intent(context, PhonebookSettingActivity.class);
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, typeUi);
        intent.putExtras(args);
        return intent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (!TextUtils.isEmpty(PermissionUtils.describePermissions(permissions, grantResults))) {
            String denyPermission = PermissionUtils.describeDeniedPermissions(this, permissions, grantResults);

            if (!TextUtils.isEmpty(denyPermission)) {
                SettingPermissionsDialog dialog = new SettingPermissionsDialog(this) {
                    @Override
                    public void onDialogAction() {
                    }
                };
                String titlePermission = String.format(getString(R.string.title_permission_app), denyPermission);
                dialog.setTitlePermission(titlePermission);

                final String permissionRequest = String.format(getString(R.string.request_permissions_description), denyPermission);
                dialog.setPermissionDescription(permissionRequest);

                final String settingPermissions = String.format(getString(R.string.settings_permissions_description), denyPermission);
                dialog.tvSettingDescription.setText(settingPermissions);
                dialog.dialog.show();
            }

        } else {
            // A failed send dismisses loading and shows an error, but the request-code check below
            // still runs.
            showLoading2();
            try {
                remoteService.sendCommand(2, 3);
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
                showErrorDialog(R.string.error_occurred);
            }
            // 104 matches the fragment's REQUEST_UPDATE_ON_CHECKED. Request 103, from the
            // description text, gets only the sync above. appSettings is set in the fragment's
            // onResume.
            if (requestCode == 104 && appSettings != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("update_mode_auto_sync", true);
                appSettings.restoreState(bundle);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Resets the shared last request code to -1 before the normal back handling.
        AppState.lastRequestCode = -1;
        super.onBackPressed();
    }
}
