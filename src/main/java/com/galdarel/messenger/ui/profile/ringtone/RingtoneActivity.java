/*
 * Hosts the ringtone picker screen. It reads a ringtone type from the launching Intent and passes
 * it as an argument to a new RingtoneFragment, which goes to resetAndReplaceFragment;
 * getFragmentContainerId names fl_container. On back, it hands an arg_stop_ringtone flag to
 * appSettings.restoreState and resets the selected tab before normal back handling.
 */
package com.galdarel.messenger.ui.profile.ringtone;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.pin.widget.AppConfig;
import app.ui.util.DeviceUtils;
import app.util.AppState;

public class RingtoneActivity extends BaseActivity {
    /**
     * Stays 0 when the Intent has no extras or no type key, because Bundle.getInt returns 0 for a
     * missing key; the fragment then shows the plain ringtone title.
     */
    public int ringtoneType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On a tablet with the tablet layout on, the screen closes at once with RESULT_OK and an
        // empty Intent. This happens before the layout is set, so no layout or fragment is set up.
        if (DeviceUtils.isTablet(this) && AppConfig.useTabletLayout) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_save_file);
        restoreStatusBarColor();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ringtoneType = extras.getInt(RingtoneFragment.EXTRA_ARG_TYPE_RINGTONE);
        }
        Fragment fragment = new RingtoneFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(RingtoneFragment.EXTRA_ARG_TYPE_RINGTONE, ringtoneType);
        fragment.setArguments(arguments);
        resetAndReplaceFragment(
                fragment,
                false,
                -1, -1, -1, -1);
    }

    @Override
    public void onBackPressed() {
        // appSettings holds whichever fragment last set itself there in onResume, and it can be
        // null.
        if (appSettings != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("arg_stop_ringtone", true);
            appSettings.restoreState(bundle);
        }
        AppState.selectedTab = 0;
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }
}
