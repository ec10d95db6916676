/*
 * Hosts InputMstPassFragment in fl_container and sets the status bar the same way for tablets and
 * phones. While the activity exists it keeps the global AppState.isDarkMode set to true: onCreate
 * sets it and onDestroy clears it. onCreate must set the content view and bind flContainer before
 * sizing it for tablets and adding the fragment.
 */
package com.galdarel.messenger.ui.securityAndPrivate.inputMstPass;

import android.content.Context;
import android.content.Intent;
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

import app.util.AppState;
import app.di.component.ActivityComponentImpl;
import app.ui.util.DeviceUtils;

public class InputMstPassActivity extends BaseActivity {

    /**
     * Bound by ButterKnife in onCreate and used for tablet sizing. It is the fragment container.
     */
    @BindView(R.id.fl_container) public FrameLayout flContainer;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, InputMstPassActivity.class);

        // Attaches an empty Bundle as extras, so the activity reads nothing from its intent.
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (DeviceUtils.isTablet(this)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent, getTheme()));
        }
        // The layout must be set before ButterKnife binds flContainer.
        setContentView(R.layout.activity_input_mst_pass);

        restoreStatusBarColor();
        if (!DeviceUtils.isTablet(this)) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
        }
        // The activity has nothing to inject, but a component is still required
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        // A null component stops onCreate here, before any views are bound or any fragment is
        // added.
        if (component == null) {
            throw new NullPointerException();
        }
        unbinder = ButterKnife.bind(this);

        // A process-wide flag that any code can read. It stays true from here until onDestroy
        // resets it.
        AppState.isDarkMode = true;
        // Needs flContainer, so it must come after the bind call.
        setTabletSize(flContainer);
        Fragment fragment = InputMstPassFragment.newInstance();
        // Passes -1 for all four animation arguments.
        resetAndReplaceFragment(fragment, false, -1, -1, -1, -1);
    }


    @Override
    public void finish() {
        super.finish();
        // On tablets the activity slides out to the bottom, both on finish and on back.
        if (DeviceUtils.isTablet(this)) {
            overridePendingTransition(R.anim.nothing, R.anim.slide_out_bottom);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (DeviceUtils.isTablet(this)) {
            overridePendingTransition(R.anim.nothing, R.anim.slide_out_bottom);
        }
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    @Override
    public void onDestroy() {
        // The flag is reset before the base class tears down.
        AppState.isDarkMode = false;
        super.onDestroy();
    }
}
