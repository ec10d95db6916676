/*
 * Sets up the window, binds the container and shows TurnOffPassFragment with the token and current
 * password taken from the launching intent's extras. On tablets the status bar is made
 * transparent; on phones it gets the header color.
 */
package com.galdarel.messenger.ui.securityAndPrivate.selvoVel;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.ui.util.DeviceUtils;

/**
 * Hosts TurnOffPassFragment in fl_container. It passes the token and current password from
 * the launching intent to the fragment.
 */
public class SelvoVelActivity extends BaseActivity {
    /**
     * Bound by SelvoVelActivity_ViewBinding; it is both the fragment container and the view passed
     * to setTabletSize.
     */
    @BindView(R.id.fl_container)
    public FrameLayout flContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect, and
        // translucent status has to be cleared for the transparent color to show.
        if (DeviceUtils.isTablet(this)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent, getTheme()));
        }

        setContentView(R.layout.activity_setup_master_password);
        unbinder = ButterKnife.bind(this);
        restoreStatusBarColor();
        // This runs after restoreStatusBarColor, so on phones the header color is the one that
        // stays.
        if (!DeviceUtils.isTablet(this)) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
        }

        setTabletSize(flContainer);

        // Missing keys fall back to empty strings, and the fragment reads the values back under
        // the keys token and pass.
        String token = getIntent().getExtras().getString("args_token", "");
        String currentPass = getIntent().getExtras().getString("args_current_password", "");
        Fragment fragment = new TurnOffPassFragment();
        Bundle args = new Bundle();
        args.putString("token", token);
        args.putString("pass", currentPass);
        fragment.setArguments(args);
        resetAndReplaceFragment(fragment, false, -1, -1, -1, -1);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }
}
