/*
 * Hosts the password-change screen. onCreate reads the master password and root flag from the
 * launch extras that createIntent builds. It forwards them to a new UpdatePasswordFragment under
 * that fragment's own argument keys and shows it through resetAndReplaceFragment. The fragment
 * reports success through PasswordUpdateCallback, and onPasswordUpdated then closes the activity
 * with RESULT_OK. A back press first asks for confirmation and finishes with RESULT_CANCELED,
 * unless the root flag is set, which skips the dialog.
 */
package com.galdarel.messenger.ui.securityAndPrivate.changePassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.chat.base.ConfirmDialog;
import app.ui.util.DeviceUtils;

public class UpdatePasswordActivity extends BaseActivity implements UpdatePasswordFragment.PasswordUpdateCallback {
    /**
     * Filled from the launch extras in onCreate and forwarded to the fragment; stays empty when
     * the extra is absent.
     */
    public String masterPassword = "";
    /**
     * False unless the three-argument createIntent set it; it decides whether back press asks for
     * confirmation.
     */
    public boolean isRoot = false;

    @Override
    public void onBackPressed() {
        if (isRoot) {
            super.onBackPressed();
            // On tablets the screen leaves with a slide-out-to-bottom animation instead of the
            // default exit transition.
            if (DeviceUtils.isTablet(this)) {
                overridePendingTransition(0, R.anim.slide_out_bottom);
            }
            return;
        }
        // Outside root mode a back press only asks. The activity finishes with RESULT_CANCELED
        // only when the user confirms, and cancelling keeps the screen open.
        ConfirmDialog dialog = new ConfirmDialog(this) {
            @Override
            public void onConfirm() {
                UpdatePasswordActivity.this.setResult(Activity.RESULT_CANCELED);
                UpdatePasswordActivity.this.finish();
            }

            @Override
            public void onCancel() {

            }
        };
        dialog.titleView.setText(getResources().getString(R.string.title_dialog_change_pass));
        dialog.setContent(getResources().getString(R.string.msg_cancel_change_password));
        dialog.setButtonTexts(getResources().getString(R.string.cancel), getResources().getString(R.string.accept));
        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // On tablets the window draws its own system bar backgrounds with a transparent,
        // non-translucent status bar. Phones instead get the header colour, applied after
        // restoreStatusBarColor runs.
        if (DeviceUtils.isTablet(this)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent, getTheme()));
        }
        setContentView(R.layout.activity_update_password);
        restoreStatusBarColor();
        if(!DeviceUtils.isTablet(this)) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
        }
        // Expects the extras that both createIntent variants always attach; these keys must match
        // the ones they write.
        masterPassword = getIntent().getExtras().getString("arg_master_password", "");
        isRoot = getIntent().getExtras().getBoolean("arg_is_root", false);
        Fragment fragment = new UpdatePasswordFragment();
        Bundle bundle = new Bundle();
        // The fragment reads these values under its own key names, so this bundle must stay in
        // step with what UpdatePasswordFragment reads.
        bundle.putString("ARG_KEY_MASTER_PASSWORD", masterPassword);
        bundle.putBoolean("arg_key_is_root", isRoot);
        fragment.setArguments(bundle);
        resetAndReplaceFragment(fragment, false, -1, -1, -1, -1);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }
    
    /**
     * Leaves arg_is_root unset, so onCreate falls back to false and back press shows the
     * confirmation dialog.
     */
    public static Intent createIntent(Context context, String masterPassword) {
        Intent besIntent = new Intent(context, UpdatePasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("arg_master_password", masterPassword);
        besIntent.putExtras(bundle);
        return besIntent;
    }

    /**
     * isRoot: when true, back press closes the screen without a confirmation dialog
     */
    public static Intent createIntent(Context context, String masterPassword, boolean isRoot) {
        Intent besIntent = new Intent(context, UpdatePasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("arg_master_password", masterPassword);
        bundle.putBoolean("arg_is_root", isRoot);
        besIntent.putExtras(bundle);
        return besIntent;
    }

    @Override
    public void onPasswordUpdated() {
        // The result is set before finish so the caller receives RESULT_OK; on tablets the exit
        // animation is applied right after finish.
        setResult(Activity.RESULT_OK);
        finish();
        if (DeviceUtils.isTablet(this)) {
            overridePendingTransition(0, R.anim.slide_out_bottom);
        }
    }
}
