/*
 * Hosts the message retention screen. It puts TimeSaveMessageFragment in fl_container and, when
 * the fragment calls onChanged, reports RESULT_OK and goes back.
 */
package com.galdarel.messenger.ui.profile.timeSaveMessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.pin.widget.AppConfig;
import app.profile.timesave.TimeSaveChangeListener;
import app.ui.util.DeviceUtils;

public class TimeSaveMessageActivity extends BaseActivity implements TimeSaveChangeListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // As on the file screen, on a tablet with AppConfig.enabled this screen reports RESULT_OK
        // and goes back, skipping the rest of onCreate.
        if (DeviceUtils.isTablet(this) && AppConfig.enabled) {
            setResult(RESULT_OK, new Intent());
            onBackPressed();
            // super.onCreate must still run on this early exit, since Android throws when an
            // activity's onCreate skips it.
            super.onCreate(savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);
        // Reuses the layout of the file retention screen.
        setContentView(R.layout.activity_time_save_file);
        restoreStatusBarColor();

        replaceFragmentInContainer(TimeSaveMessageFragment.newInstance(), false, -1, -1, -1, -1);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, TimeSaveMessageActivity.class);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    @Override
    public void onChanged() {
        // Every onChanged call ends the screen with RESULT_OK, including the one from the
        // fragment's back button.
        setResult(RESULT_OK, new Intent());
        onBackPressed();
    }
}
