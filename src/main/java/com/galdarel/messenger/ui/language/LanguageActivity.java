/*
 * Hosts the language-selection screen: onCreate inflates the layout and places a LanguageFragment
 * in fl_container, unless the device is a tablet and AppConfig.finishOnTablet is set, in which
 * case it closes at once. When the fragment reports a choice through onLanguageSelected, the
 * activity sets RESULT_OK with an "extra_language_changed" flag. It then recreates itself on
 * Android S and later, or on older versions starts a fresh copy and finishes. The shared
 * AppState.isSignedIn flag carries the changed status across that restart, and onBackPressed turns
 * it into RESULT_OK for the caller.
 */
package com.galdarel.messenger.ui.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.ui.util.SettingsStore;
import app.pin.widget.AppConfig;
import app.ui.language.LanguageListener;
import app.util.AppState;

public class LanguageActivity extends BaseActivity implements LanguageListener {

    @Override
    public void onLanguageSelected(String newLanguage) {
        // Set before the version branch so that after recreate() the flag is still set in AppState
        // and a later back press reports RESULT_OK.
        AppState.isSignedIn = true;
        Intent intent1 = new Intent(this, LanguageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_language_changed", true);
        intent1.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent1);
        overridePendingTransition(0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            recreate();
        } else {
            // Older versions restart the screen instead of recreating it
            AppState.isSignedIn = false;
            // The new copy gets intent1 with extra_language_changed true, which its onCreate
            // copies back into AppState.isSignedIn.
            startActivityForResult(intent1, 42);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must still run before finish(), because Android throws if an activity's
        // onCreate returns without calling it.
        if (SettingsStore.isTablet(this) && AppConfig.finishOnTablet) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // The extra is read only on a first launch, so a rotation or restore does not overwrite
        // the flag; launches from createIntent carry no extras and leave it unchanged.
        if(getIntent().getExtras() != null && savedInstanceState == null) {
            AppState.isSignedIn = getIntent().getBooleanExtra("extra_language_changed", false);
        }
        restoreStatusBarColor();
        ButterKnife.bind(this);
        Fragment fragment = new LanguageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        resetAndReplaceFragment(fragment, false,-1, -1, -1, -1);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, LanguageActivity.class);
    }

    @Override
    public void finish() {
        // Every close, including the ones in onCreate and onLanguageSelected, goes through here
        // and runs without an exit animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        AppState.isKeyboardShown = false;
        AppState.lastRequestCode = -1;
        // A change made during this session is reported once as RESULT_OK, then the flag is
        // cleared.
        if(AppState.isSignedIn) {
            setResult(Activity.RESULT_OK, new Intent());
            AppState.isSignedIn = false;
        }
        overridePendingTransition(0, R.anim.slide_out_right);
        super.onBackPressed();
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }
}
