/*
 * Hosts InputOTPVerifyFragment to check a one-time code. The launch intent carries a token, a
 * verification value and a pass value, and onCreate forwards them to the fragment. The fragment
 * registers itself as methodListener so back presses go through its confirm dialog, and it calls
 * finishWithResult to close the screen with RESULT_OK. AppState.darkMode stays true from onCreate
 * until onDestroy.
 */
package com.galdarel.messenger.ui.profile.inputOTP;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.profile.verificationMethod.VerificationMethodActivity;

import app.ui.util.DeviceUtils;
import app.util.AppState;

public class InputOTPVerifyActivity extends BaseActivity {


    public String token;
    public String verifyArg;
    public String passArg;
    public VerificationMethodActivity.BackHandler methodListener;

    @Override
    public void finish() {
        super.finish();
    }
    /**
     * Sets RESULT_OK before finishing, whereas plain finish leaves the result as it was.
     */
    public void finishWithResult() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On tablets the window draws the status bar itself and makes it transparent.
        if (DeviceUtils.isTablet(this)) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent, this.getTheme()));
        }
        setContentView(R.layout.activity_input_otp_verify);
        AppState.darkMode = true;
        restoreStatusBarColor();
        setTabletSize((ViewGroup) findViewById(R.id.fl_container));
        // The keys match those written by createIntent; a missing key falls back to an empty
        // string.
        Bundle args = getIntent().getExtras();
        token = args.getString("token_arg", "");
        verifyArg = args.getString("verify_arg", "");
        passArg = args.getString("pass_arg", "");
        resetAndReplaceFragment(InputOTPVerifyFragment.newInstance(token, verifyArg, passArg), true, -1, -1, -1, -1);
    }

    public static Intent createIntent(Context context, String token, String verify, String pass) {
        Intent intent = new Intent(context, InputOTPVerifyActivity.class);
        Bundle args = new Bundle();
        args.putString("token_arg", token);
        args.putString("verify_arg", verify);
        args.putString("pass_arg", pass);
        intent.putExtras(args);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // While fragments are on the back stack, back never pops one. It is dropped unless the top
        // fragment is InputOTPVerifyFragment, which then asks for confirmation through
        // methodListener. Only an empty stack gets the default behaviour.
        if (backStackTags.size() > 0) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(backStackTags.peek());
            if (!(currentFragment instanceof InputOTPVerifyFragment)) {
                return;
            }
            if (null != methodListener) {
                methodListener.handleBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before super, so the flag set in onCreate does not outlive the activity.
        AppState.darkMode = false;
        super.onDestroy();
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

}
