package com.galdarel.messenger.ui.profile.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.pin.widget.AppConfig;
import app.ui.util.DeviceUtils;
import app.util.AppState;

/**
 * Hosts the notification settings (More → Profile → Notifications) on phones. On a tablet the
 * profile screen shows NotificationFragment in its own pane, so this screen reports RESULT_OK and
 * closes at once, as the other settings screens do.
 */
public class NotificationActivity extends BaseActivity {

    private static final String EXTRA_SELECTED_TAB = "extra_selected_tab";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (DeviceUtils.isTablet(this) && AppConfig.enabled) {
            setResult(RESULT_OK, new Intent());
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_save_file);
        restoreStatusBarColor();
        int selectedTab = getIntent().getIntExtra(EXTRA_SELECTED_TAB, 0);
        resetAndReplaceFragment(NotificationFragment.newInstance(selectedTab), false, -1, -1, -1, -1);
    }

    public static Intent createIntent(Context context, int selectedTab) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra(EXTRA_SELECTED_TAB, selectedTab);
        return intent;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppState.lastRequestCode = -1;
        overridePendingTransition(0, R.anim.slide_out_right);
    }
}
