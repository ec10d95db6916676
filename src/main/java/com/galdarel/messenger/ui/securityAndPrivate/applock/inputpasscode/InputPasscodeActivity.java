/*
 * Full-screen host for InputPassCodeFragment, started with an Intent that carries the passcode
 * type. On tablets it draws under a transparent status bar. It closes with a slide-down animation
 * and also closes when multi-window mode changes.
 */
package com.galdarel.messenger.ui.securityAndPrivate.applock.inputpasscode;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.ui.util.DeviceUtils;

public class InputPasscodeActivity extends BaseActivity {

    /**
     * The type travels as an extra; onCreate reads it with 0, the new-passcode step, as the
     * default.
     */
    public static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, InputPasscodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type_input_arg", type);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceUtils.isTablet(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent, getTheme()));
        }
        setContentView(R.layout.activity_input_passcode);
        int type = getIntent().getIntExtra("type_input_arg", 0);
        // The turn-off flag is always false here, so in this activity a verified code ends through
        // finishWithResult and RESULT_OK instead of clearing the passcode itself.
        InputPassCodeFragment inputPassCodeFragment = InputPassCodeFragment.newInstance(type, false);
        resetAndReplaceFragment(inputPassCodeFragment, false, -1, -1, -1, -1);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    /**
     * Any switch into or out of multi-window mode abandons the entry and closes the screen.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, @NonNull Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        finish();
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }
}
