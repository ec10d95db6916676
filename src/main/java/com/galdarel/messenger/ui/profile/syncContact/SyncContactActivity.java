/*
 * Hosts the contact sync screen by putting a SyncContactFragment with an empty argument bundle
 * into resetAndReplaceFragment. It also turns permission results into actions on the resumed
 * fragment. If describePermissions returns text, it shows a settings dialog and stops. Otherwise
 * it passes a flag that depends on the request code through appSettings.restoreState, so the
 * fragment can start a sync or turn on auto sync.
 */
package com.galdarel.messenger.ui.profile.syncContact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;

import app.pin.widget.AppConfig;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.util.AppState;

public class SyncContactActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Same tablet shortcut as the other profile screens: finish with RESULT_OK before
        // the layout is set.
        if (DeviceUtils.isTablet(this) && AppConfig.useTabletLayout) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_contact);
        restoreStatusBarColor();
        Fragment fragment = new SyncContactFragment();
        fragment.setArguments(new Bundle());
        resetAndReplaceFragment(
                fragment,
                false,
                -1, -1, -1, -1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A non-empty description takes the dialog path and leaves the request code unhandled. An
        // empty or null text falls through to the switch.
        String permissionDescription = PermissionUtils.describePermissions(permissions, grantResults);
        if (!TextUtils.isEmpty(permissionDescription)) {
            SettingPermissionsDialog permissionsDialog = new SettingPermissionsDialog(this) {
                @Override
                public void onDialogAction() {

                }
            };
            // The same description fills the title, the body and the settings text through three
            // format strings.
            permissionsDialog.setTitlePermission(String.format(getString(R.string.title_permission_app), permissionDescription));
            permissionsDialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), permissionDescription));
            String settingDescription = String.format(getString(R.string.settings_permissions_description), permissionDescription);
            permissionsDialog.tvSettingDescription.setText(settingDescription);
            permissionsDialog.dialog.show();
            return;
        }
        // The request codes come from the fragment: 99 follows a sync tap and 103 an auto-sync
        // toggle. Any other code does nothing.
        switch (requestCode) {
            case SyncContactFragment.SYNC_CONTACTS_PERMISSIONS_REQUEST_CODE: {
                Bundle bundle = new Bundle();
                bundle.putBoolean(SyncContactFragment.SYNC_CONTACT_ARG, true);
                // appSettings is the fragment that set itself there in onResume. This flag makes
                // its restoreState start the sync command.
                appSettings.restoreState(bundle);
                break;
            }
            case SyncContactFragment.CONTACTS_PERMISSIONS_REQUEST_CODE: {
                Bundle bundle = new Bundle();
                bundle.putBoolean(SyncContactFragment.ENABLE_AUTO_SYNC_ARG, true);
                // This flag makes the fragment switch auto sync on and save it as enabled.
                appSettings.restoreState(bundle);
                break;
            }
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SyncContactActivity.class);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The scroll position is reset after the normal back handling.
        AppState.scrollPosition = 0;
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
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }
}
