/*
 * Hosts the security settings screen: onCreate inflates the layout, sets the status bar color and
 * places a SecurityFragment whose open-view type comes from the Intent extra written by
 * createIntent. The activity also shows success dialogs, both for the UpdatePasswordFragment
 * callback and for results delivered to onActivityResult. On back it resets the shared AppState
 * fields that SecurityFragment sets before navigating.
 */
package com.galdarel.messenger.ui.securityAndPrivate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.securityAndPrivate.changePassword.UpdatePasswordFragment;

import app.pin.widget.AppConfig;
import app.util.AppState;
import app.chat.base.NotificationDialog;
import app.chat.base.SuccessDialog;
import app.ui.util.DeviceUtils;

public class SecurityActivity extends BaseActivity
        implements UpdatePasswordFragment.PasswordUpdateCallback {

    /**
     * Called through UpdatePasswordFragment.PasswordUpdateCallback; shows a success dialog whose
     * confirm button only dismisses it.
     */
    @Override
    public void onPasswordUpdated() {
        SuccessDialog successDialog = new SuccessDialog(this) {
            @Override
            public void onConfirm() {
                dismissDialog();
            }
        };

        successDialog.titleTextView.setText(getString(R.string.title_success_update_pass));
        successDialog.showDialog();
    }

    @Override
    public void showConnectionError2() {
        NotificationDialog notificationDialog = new NotificationDialog(
                this,
                getString(R.string.connection_error),
                getString(R.string.please_check_connection)) {
            @Override
            public void onConfirm() {
                // System.exit ends the whole process, not just this activity.
                System.exit(0);
            }
        };

        notificationDialog.doneButton.setText(getString(R.string.done));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results produce a dialog; cancelled or failed results fall through with
        // nothing shown.
        if(resultCode == RESULT_OK){
            SuccessDialog successDialog;
            // Request code 101 shows the password-updated title with a confirm button that
            // dismisses the dialog. Code 100 shows the master-password-updated message with the
            // confirm button hidden, so tapping the content closes it. Any other code returns
            // before showDialog, so successDialog is never read unassigned.
            switch (requestCode){
                case 101:
                    successDialog = new SuccessDialog(this) {
                        @Override
                        public void onConfirm() {
                            dismissDialog();
                        }
                    };

                    successDialog.titleTextView.setText(getString(R.string.title_success_update_pass));
                    break;
                case 100:
                    successDialog = new SuccessDialog(this) {
                        @Override
                        public void onConfirm() {
                            dismissDialog();
                        }
                    };

                    successDialog.titleTextView.setText(getString(R.string.msg_update_mst_pass_success));
                    successDialog.hideConfirmButton();
                    successDialog.canDismissOnContentClick = true;
                    break;
                default:
                    return;
            }
            successDialog.showDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On tablets with AppConfig.skipSecurityScreen set, the caller receives RESULT_OK with an
        // empty Intent and the activity is finished.
        if (DeviceUtils.isTablet(this)){
            if (AppConfig.skipSecurityScreen) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        // Restores the default color first; on phones the next call overrides it with the header
        // color, so the order decides which color wins.
        restoreStatusBarColor();
        if (!DeviceUtils.isTablet(this)) {
            getWindow().setStatusBarColor(
                    ContextCompat.getColor(this,
                            R.color.bg_main_header));
        }

        // Reads the value stored by createIntent, defaulting to 0, and passes it on under the key
        // that SecurityFragment.onCreate reads.
        int openViewType = getIntent().getExtras().getInt("arg_type_intent", 0);

        SecurityFragment fragment = new SecurityFragment();
        Bundle args = new Bundle();
        args.putInt("arg_type_open_view_tablet", openViewType);
        fragment.setArguments(args);

        resetAndReplaceFragment(fragment, false, -1, -1, -1, -1);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_security_container;
    }

    /**
     * In SecurityFragment, type 1 opens login history and type 2 opens master password setup on
     * the first display; any other value shows only the settings list.
     */
    public static Intent createIntent(Context context, int openViewType) {
        Intent intent = new Intent(context, SecurityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("arg_type_intent", openViewType);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Clears state that SecurityFragment sets (maxRetries 1 for login history, 2 for master
        // password) before the screen closes.
        AppState.lastRequestCode = -1;
        AppState.maxRetries = 0;
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
