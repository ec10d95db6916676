/*
 * Hosts the password-entry screen. The static builders pack the pass mode, and optionally a type
 * and a verification code, into intent extras. onCreate inflates the container layout, reads those
 * extras back and places a single InputPassFragment built from them. While the activity lives it
 * sets the shared AppState.isDarkMode flag to true, and onDestroy clears it again. On tablets the
 * status bar is transparent and closing slides the screen out to the bottom.
 */
package com.galdarel.messenger.ui.securityAndPrivate.inputPass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.ui.util.DeviceUtils;
import app.util.AppState;
import app.ui.binding.FrameBinding;

public class InputPassActivity extends BaseActivity
{
    public int inputPassType;
    public int type;
    public String verifyCode;

    public FrameBinding binding;
    @Override
    public int getFragmentContainerId()
    {
        return R.id.fl_container;
    }

    /**
     * Carries only the pass mode, so onCreate falls back to -1 for type and null for the
     * verification code.
     */
    public static Intent createIntent(Context context, int inputPassType)
    {
        Intent intent = new Intent(context, InputPassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("input_pass_type", inputPassType);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Carries all three values the fragment needs for pass mode 0, where the code and type are
     * passed on to the presenter's channel verification.
     */
    public static Intent createVerifyIntent(Context context, int inputPassType, int type, String verifyCode)
    {
        Intent intent = new Intent(context, InputPassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("input_pass_type", inputPassType);
        bundle.putInt("type", type);
        bundle.putString("verify", verifyCode);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (DeviceUtils.isTablet(this)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent, getTheme()));
        }
        View view = getLayoutInflater().inflate(R.layout.activity_input_pass_layout, null, false);
        FrameLayout frame = view.findViewById(R.id.fl_container);
        // Stops creation at once, naming the view, if the layout lacks the container the fragment
        // is placed into.
        if (frame == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("flContainer"));
        }
        binding = new FrameBinding(view, frame);
        setContentView(binding.root);
        // On phones the header colour is set after restoreStatusBarColor, so it is the last value
        // applied; tablets keep the transparent bar set above.
        restoreStatusBarColor();
        if (!DeviceUtils.isTablet(this))
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));

        // injection needs the activity component
        if (activityComponent == null) {
            throw null;
        }
        unbinder = ButterKnife.bind(this);

        if (getIntent() != null) {
            // Missing extras default to -1 for the ints and null for the code, and these values
            // are forwarded unchanged to the fragment.
            type = getIntent().getIntExtra("type", -1);
            verifyCode = getIntent().getStringExtra("verify");
            inputPassType = getIntent().getIntExtra("input_pass_type", -1);
        }
        AppState.isDarkMode = true;
        super.setTabletSize(binding.frame);
        resetAndReplaceFragment(InputPassFragment.newInstance(inputPassType, type, verifyCode), false, -1, -1, -1, -1);
    }

    @Override
    public void finish()
    {
        super.finish();
        // On tablets the closing screen slides out to the bottom while the screen beneath does not
        // animate.
        if (DeviceUtils.isTablet(this))
            overridePendingTransition(R.anim.nothing, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        if (DeviceUtils.isTablet(this))
        overridePendingTransition(R.anim.nothing, R.anim.slide_out_bottom);
    }

    @Override
    public void onDestroy()
    {
        AppState.isDarkMode = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
