/*
 * Hosts ConnectivityFragment, unless the device is a tablet with AppConfig.forceConnectivity set,
 * in which case it reports success and closes at once. Callers build the launch intent with
 * createIntent, which carries no extras.
 */
package com.galdarel.messenger.ui.profile.connectivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.pin.widget.AppConfig;
import app.ui.util.DeviceUtils;

public class ConnectivityActivity extends BaseActivity {

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_root;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so the closing screen slides out to the right with
        // no enter animation.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On a tablet with forceConnectivity set, the screen reports RESULT_OK with an empty
        // intent and backs out at once, skipping the setup below.
        if (DeviceUtils.isTablet(this) && AppConfig.forceConnectivity) {
            setResult(RESULT_OK, new Intent());
            onBackPressed();
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connectivity);
        restoreStatusBarColor();
        // Shows a new ConnectivityFragment in the container named by getFragmentContainerId.
        resetAndReplaceFragment(ConnectivityFragment.newInstance(), false, -1, -1, -1, -1);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ConnectivityActivity.class);
    }

}
