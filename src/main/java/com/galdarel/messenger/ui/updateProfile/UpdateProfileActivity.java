/*
 * Hosts UpdateProfileFragment in fl_container and handles the avatar flow on its behalf. On a
 * tablet with AppConfig.enabled, it returns RESULT_OK and leaves at once. Through
 * ProfileDialogCallback, onAvatarConfirmed opens the media screen, while onAvatarCancelled opens
 * an image picker whose pick goes to CropActivity, or requests storage permissions first.
 * Successful results for request codes 11 and 12 come back in onActivityResult and reach
 * resultListener as a path string. Permission results for requests 95 and 96 either continue to
 * the media screen or show a settings dialog that describes the permissions.
 */
package com.galdarel.messenger.ui.updateProfile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;
import com.galdarel.messenger.ui.media.MediaActivity;
import com.galdarel.messenger.ui.media.crop.CropActivity;
import com.galdarel.messenger.ui.scanDocument.ImagePickerBottomSheet;

import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import e.i.a.o.updateprofile.ProfileDialogCallback;
import app.util.AppState;
import app.pin.widget.AppConfig;

import kotlin.Pair;

public class UpdateProfileActivity extends BaseActivity
        implements ProfileDialogCallback {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Reports success and starts leaving after super.onCreate; the rest of onCreate is
        // skipped.
        if (DeviceUtils.isTablet(this) && AppConfig.enabled) {
            // super.onCreate still runs first; no layout or fragment is set up before leaving.
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent());
            onBackPressed();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        restoreStatusBarColor();
        unbinder = ButterKnife.bind(this);

        getWindow().setStatusBarColor(getHeaderColor());

        // Runs after setContentView, since fl_container, returned by getFragmentContainerId,
        // exists only once the layout is set.
        this.replaceFragmentInContainer(UpdateProfileFragment.newInstance(), false, -1, -1, -1, -1);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // lastRequestCode is cleared to -1 before the base back handling runs; the tablet branch
        // of onCreate also passes through here.
        AppState.lastRequestCode = -1;
        super.onBackPressed();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, UpdateProfileActivity.class);
    }

    public static Intent createIntent(Context context) {
        return newIntent(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 12 || requestCode == 11) && resultCode == RESULT_OK && data != null) {
            Uri urlMedia = data.getParcelableExtra("path");
            Bundle bundle = new Bundle();
            bundle.putString("image_uri_argument", urlMedia.getPath());
            resultListener.onResult(bundle);
        }
    }

    @Override
    public int getHeaderColor() {
        return ContextCompat.getColor(this, R.color.main_header_bg_color);
    }

    @Override
    public void onDialogDismissed() {
        // Calls super.finish directly; this has the same effect as finish(), whose override only
        // delegates.
        super.finish();
    }

    @Override
    public void onAvatarConfirmed() {
        MediaActivity.startDefault(this);
    }

    @Override
    public void onAvatarCancelled() {
        // The picker opens only when PermissionUtils.hasPermissions reports the storage
        // permissions granted; otherwise request 96 asks for them and onRequestPermissionsResult
        // continues the flow.
        final boolean hasPermissions = PermissionUtils.hasPermissions(this, PermissionUtils.storagePermissions);
        if (hasPermissions) {
            // The picked image's Uri string goes to CropActivity under arg_uri, which is started
            // for request 12 so that onActivityResult receives the cropped file.
            final ImagePickerBottomSheet imagePicker = ImagePickerBottomSheet.newInstance(2);
            imagePicker.setOnSingleSelectListener(avatarPicked -> {
                String imageUri = avatarPicked.getUri().toString();
                Intent intent = new Intent(this, CropActivity.class);
                Bundle args = BundleKt.bundleOf(new Pair<>("arg_uri", imageUri));
                intent.putExtras(args);
                startActivityForResult(intent, 12);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                return null;
            });
            imagePicker.show(this.getSupportFragmentManager(), imagePicker.getTag());
        } else {
            ActivityCompat.requestPermissions(this, PermissionUtils.storagePermissions, 96);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String permissionsDesc = "";
        switch (requestCode) {
            case 96:
                // An empty description leads to startForLimitExtension; any text fills the
                // dialog's title, description and settings line.
                permissionsDesc = PermissionUtils.describePermissions(permissions, grantResults);
                if (TextUtils.isEmpty(permissionsDesc)) {
                    MediaActivity.startForLimitExtension(this);
                } else {
                    SettingPermissionsDialog dialog = new SettingPermissionsDialog(this) {
                        @Override
                        public void onDialogAction() {

                        }
                    };
                    dialog.setTitlePermission(String.format(getString(R.string.title_permission_app), permissionsDesc));
                    dialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), permissionsDesc));
                    dialog.tvSettingDescription.setText(String.format(getString(R.string.settings_permissions_description), permissionsDesc));
                    dialog.alertDialog.show();
                }
                break;

            case 95:
                // An empty description opens the media screen with startDefault, as
                // onAvatarConfirmed does.
                permissionsDesc = PermissionUtils.describePermissions(permissions, grantResults);
                if (TextUtils.isEmpty(permissionsDesc)) {
                    MediaActivity.startDefault(this);
                } else {
                    // The dialog text is recomputed with describeDeniedPermissions; when that is
                    // empty, nothing more happens for this request.
                    permissionsDesc = PermissionUtils.describeDeniedPermissions(this, permissions, grantResults);
                    if (!TextUtils.isEmpty(permissionsDesc)) {
                        SettingPermissionsDialog dialog = new SettingPermissionsDialog(this) {
                            @Override
                            public void onDialogAction() {

                            }
                        };
                        dialog.setTitlePermission(String.format(getString(R.string.title_permission_app), permissionsDesc));
                        dialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), permissionsDesc));
                        dialog.tvSettingDescription.setText(String.format(getString(R.string.settings_permissions_description), permissionsDesc));
                        dialog.alertDialog.show();
                    }
                }
                break;
        }
    }
}
