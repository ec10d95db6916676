/*
 * Hosts the UI mode and language selection screen in fl_container, and restarts itself when a
 * language is picked. AppState.isSignedIn carries a pending RESULT_OK across that restart:
 * onLanguageSelected sets it, and the next back press reports RESULT_OK and clears it.
 */
package com.galdarel.messenger.ui.profile.uiModeSelector;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.pin.widget.AppConfig;
import app.util.AppState;
import app.ui.language.LanguageListener;
import app.ui.util.DeviceUtils;

public class UIModeSelectorActivity extends BaseActivity implements LanguageListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On a tablet with AppConfig.enabled the screen reports RESULT_OK and goes back at once.
        // super.onCreate still runs because Android requires it.
        if (DeviceUtils.isTablet(this) && AppConfig.enabled) {
            setResult(RESULT_OK, new Intent());
            onBackPressed();
            super.onCreate(savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mode_selector);
        restoreStatusBarColor();

        replaceFragmentInContainer(UiModeSelectorFragment.newInstance(), false, -1, -1, -1, -1);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, UIModeSelectorActivity.class);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    @Override
    public void onBackPressed() {
        AppState.lastRequestCode = -1;
        AppState.isSwipeEnabled = false;
        if (AppState.isSignedIn) {
            setResult(RESULT_OK, new Intent());
            AppState.isSignedIn = false;
        }
        // Sets the exit transition to slide out to the right with no enter animation.
        overridePendingTransition(0, R.anim.slide_out_right);
        super.onBackPressed();
    }

    @Override
    public void onLanguageSelected(String language) {
        AppState.isSignedIn = true;
        Intent intent = new Intent(this, UIModeSelectorActivity.class);
        setResult(RESULT_OK, intent);
        overridePendingTransition(0, 0);
        // From Android 12 (API 31), recreate restarts in place and the flag stays set. Older
        // versions clear the flag, start a new instance with request code 42 and finish this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            recreate();
        } else {
            AppState.isSignedIn = false;
            startActivityForResult(intent, 42);
            finish();
        }
    }
}
