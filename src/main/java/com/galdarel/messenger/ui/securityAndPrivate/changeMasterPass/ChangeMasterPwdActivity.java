/*
 * Hosts ChangeMasterPwdFragment full screen in fl_container, styling the status bar differently
 * for tablets and phones. While the activity is alive, it sets the shared AppState.isDarkMode flag
 * to true, and onDestroy clears it. finish always ends with a slide_out_bottom exit animation.
 */
package com.galdarel.messenger.ui.securityAndPrivate.changeMasterPass;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.ui.util.DeviceUtils;
import app.util.AppState;

public class ChangeMasterPwdActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // setStatusBarColor only takes effect after the window draws system bar backgrounds and
        // the translucent-status flag is cleared, so both flag calls come first.
        if (DeviceUtils.isTablet(this)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //make full transparent statusBar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent, getTheme()));
        }
        setContentView(R.layout.activity_change_master_pwd);
        restoreStatusBarColor();
        // The phone colour is applied after restoreStatusBarColor so that it overrides whatever
        // colour that call sets.
        if (!DeviceUtils.isTablet(this)) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this,
                    R.color.bg_main_header));
        }
        // isDarkMode is a static flag shared by the whole app, so it stays true until onDestroy
        // resets it.
        AppState.isDarkMode = true;
        setTabletSize((FrameLayout) findViewById(R.id.fl_container));
        // The arguments follow the shape of the addFragment calls elsewhere, with -1 in each slot
        // that those calls fill with animation resources.
        resetAndReplaceFragment(new ChangeMasterPwdFragment(),
                false,
                -1,
                -1,
                -1,
                -1);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context,
                ChangeMasterPwdActivity.class);
    }

    @Override
    public int getFragmentContainerId() {
        // Returns the same container that onCreate passes to setTabletSize, so fragment
        // transactions target the resized frame.
        return R.id.fl_container;
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set after super.finish, so every exit slides this activity out
        // downward.
        overridePendingTransition(R.anim.nothing,
                R.anim.slide_out_bottom);
    }

    @Override
    public void onDestroy() {
        // The flag is reset before super.onDestroy, so the shared state is cleared even though
        // onCreate set it unconditionally.
        AppState.isDarkMode = false;
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }
}
