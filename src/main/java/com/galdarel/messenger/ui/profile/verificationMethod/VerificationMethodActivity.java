/*
 * Hosts VerificationMethodFragment in the layout's fl_container and hands it the value passed
 * through newIntent under the "VERIFY_VALUE" key. On a debug tablet build it returns RESULT_OK and
 * closes at once, without showing anything. While an InputOTPVerifyFragment tops the tag stack,
 * back presses go to a BackHandler that other code assigns and onDestroy clears.
 */
package com.galdarel.messenger.ui.profile.verificationMethod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.profile.inputOTP.InputOTPVerifyFragment;

import app.pin.widget.AppConfig;
import app.ui.util.DeviceUtils;
import app.util.AppState;

public class VerificationMethodActivity extends BaseActivity {
    @BindView(R.id.btn_continue)
    public CustomPrimaryButton btnContinue;

    /**
     * Receives back presses only while an InputOTPVerifyFragment is the top fragment; it may be
     * null, and then such presses do nothing.
     */
    public VerificationMethodActivity.BackHandler backHandler;
    public String verifyValue = "";

    public interface BackHandler {
        /**
         * Handle back event
         */
        boolean handleBack();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (DeviceUtils.isTablet(this) && AppConfig.debug) {
            setResult(RESULT_OK, new Intent());
            finish();
            // super.onCreate is still called on this early exit because Android throws if an
            // activity's onCreate returns without calling it.
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_method);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        restoreStatusBarColor();
        if (getIntent().getExtras() != null) {
            // getStringExtra yields null when the key is absent; the fragment's getString default
            // turns that null into an empty string.
            verifyValue = getIntent().getStringExtra("VERIFY_VALUE");
        }
        replaceFragmentInContainer(VerificationMethodFragment.newInstance(verifyValue), false, -1, -1, -1, -1);
    }

    public static Intent newIntent(Context context, String verifyValue) {

        Intent intent = new Intent(context, VerificationMethodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("VERIFY_VALUE", verifyValue);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Reset before any branch, so every back press clears it, whichever path handles the
        // press.
        AppState.lastRequestCode = -1;
        if (backStackTags.size() > 0) {
            // Only the top tag is looked up; with a non-empty stack and any other fragment on top,
            // the press ends here with no action.
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(backStackTags.peek());
            if (currentFragment instanceof InputOTPVerifyFragment) {
                if (backHandler != null) {
                    backHandler.handleBack();
                }
            }

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    @Override
    public void onDestroy() {
        // Dropped so this destroyed activity no longer references the handler.
        backHandler = null;
        super.onDestroy();
    }
}
