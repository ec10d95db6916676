/*
 * Shows the login history screen by putting a LoginHistoryFragment into the layout's container. On
 * a tablet with AppConfig.pinEnabled set, it reports RESULT_OK and calls finish() before the
 * layout is set up. Pressing back sets AppState.maxRetries to 0 before the normal back handling
 * runs.
 */
package com.galdarel.messenger.ui.securityAndPrivate.loginhistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.pin.widget.AppConfig;
import app.ui.util.DeviceUtils;
import app.util.AppState;

public class LoginHistoryActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginHistoryActivity.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (DeviceUtils.isTablet(this)) {
            if (AppConfig.pinEnabled) {
                // The caller gets RESULT_OK with an empty Intent, so it receives no extra data.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_history);
        restoreStatusBarColor();
        if (!DeviceUtils.isTablet(LoginHistoryActivity.this)) {
            // Phones get the bg_main_header status bar colour. This call comes after
            // restoreStatusBarColor, so it is the colour that stays in place.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
        }
        replaceFragmentInContainer(new LoginHistoryFragment(), false, -1, -1, -1, -1);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    @Override
    public void onBackPressed() {
        AppState.maxRetries = 0;
        super.onBackPressed();
    }
}
