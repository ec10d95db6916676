/*
 * Hosts SettingMasterPasswordFragment in fl_security_container. On a tablet with PIN enabled, it
 * only reports RESULT_OK and backs out. Otherwise it adjusts the status bar and loads the
 * fragment.
 */
package com.galdarel.messenger.ui.securityAndPrivate.settingMasterPass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.pin.widget.AppConfig;
import app.di.component.ActivityComponentImpl;
import app.util.AppState;
import app.ui.util.SettingsStore;

public class SettingMasterPasswordActivity extends BaseActivity {

  public static Intent createIntent(Context context) {
    return new Intent(context, SettingMasterPasswordActivity.class);
  }

  @Override public void onBackPressed() {
    // The retry counter is reset whenever the user leaves this screen by back.
    AppState.maxRetries = 0;
    super.onBackPressed();
  }

  @Override public int getFragmentContainerId() {
    return R.id.fl_security_container;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    // On a tablet with PIN enabled, this reports RESULT_OK and backs out at once, skipping the
    // rest of onCreate.
    if (SettingsStore.isTablet(this) && AppConfig.pinEnabled) {
      setResult(Activity.RESULT_OK, new Intent());
      onBackPressed();
      // super.onCreate is still required on this early path, since Android fails any onCreate that
      // skips it.
      super.onCreate(savedInstanceState);
      return;
    }
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    // Tablets draw a transparent status bar; phones instead get the bg_main_header colour after
    // restoreStatusBarColor.
    if (SettingsStore.isTablet(this)) {
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(getResources().getColor(R.color.transparent, getTheme()));
    }
    setContentView(R.layout.activity_setting_master_password);
    restoreStatusBarColor();
    if (!SettingsStore.isTablet(this)) {
      getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
    }
    // The activity component must be present before binding.
    if ((ActivityComponentImpl) activityComponent == null) {
      // Throwing null raises a NullPointerException.
      throw null;
    }
    unbinder = ButterKnife.bind(this);
    resetAndReplaceFragment(SettingMasterPasswordFragment.newInstance(), false, -1, -1, -1, -1);
  }
}
