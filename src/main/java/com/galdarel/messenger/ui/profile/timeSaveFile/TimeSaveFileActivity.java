/*
 * Hosts the screen that picks how long files are kept. On create it puts TimeSaveFileFragment in
 * the fl_container frame, and through SelectionCallback it closes when that fragment reports a
 * cancel or a completion. Every exit through onBackPressed clears AppState.lastRequestCode.
 */
package com.galdarel.messenger.ui.profile.timeSaveFile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.pin.widget.AppConfig;
import app.util.AppState;
import app.ui.profile.settings.list.SelectionCallback;
import app.ui.util.DeviceUtils;

public class TimeSaveFileActivity extends BaseActivity implements SelectionCallback {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On a tablet with AppConfig.enabled this screen reports RESULT_OK and closes at once.
        // The setup below is skipped.
        if (DeviceUtils.isTablet(this) && AppConfig.enabled) {
            setResult(RESULT_OK, new Intent());
            finish();
            // super.onCreate still has to run on this early exit, since Android throws if an
            // activity's onCreate returns without calling it.
            super.onCreate(savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
        setContentView(R.layout.activity_time_save_file);
        restoreStatusBarColor();

        resetAndReplaceFragment(TimeSaveFileFragment.newInstance(), false, -1, -1, -1, -1);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, TimeSaveFileActivity.class);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    @Override
    public void onCanceled() {
        // A cancel also reports RESULT_OK, while onCompleted sets no result of its own and keeps
        // whatever was set before.
        setResult(RESULT_OK, new Intent());
        onBackPressed();
    }

    @Override
    public void onCompleted() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppState.lastRequestCode = -1;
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
