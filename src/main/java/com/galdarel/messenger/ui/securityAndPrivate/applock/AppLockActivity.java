package com.galdarel.messenger.ui.securityAndPrivate.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.securityAndPrivate.applock.inputpasscode.InputPassCodeFragment;
import com.galdarel.messenger.ui.securityAndPrivate.applock.settingpasscode.SettingPassCodeFragment;
import com.galdarel.messenger.ui.securityAndPrivate.applock.turnonpasscode.TurnOnPassCodeFragment;

import app.chat.base.SuccessDialog;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.security.applock.AppLockMvpPresenter;
import app.security.applock.AppLockMvpView;
import app.security.applock.AppLockPresenter;
import app.util.Preconditions;

/**
 * App lock screen opened from the security settings. With a passcode set it first asks for the
 * current passcode (InputPassCodeFragment, type 4) and then shows the passcode settings; without
 * one it offers to turn the passcode on. The passcode fragments report back through
 * setProgressVisible once a passcode was checked or saved.
 */
public class AppLockActivity extends BaseActivity implements AppLockMvpView {

    public AppLockMvpPresenter<AppLockMvpView> presenter;

    public static Intent createIntent(Context context, boolean passCodeEnabled) {
        Intent intent = new Intent(context, AppLockActivity.class);
        intent.putExtra("arg_pass_code_enabled", passCodeEnabled);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        restoreStatusBarColor();

        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
        LocalStore localStore = component.appComponent.localStore();
        Preconditions.checkNotNull(localStore);
        MessengerApi messengerApi = component.appComponent.messengerApi();
        Preconditions.checkNotNull(messengerApi);
        presenter = new AppLockPresenter<>(schedulerProvider, localStore, messengerApi);
        presenter.attachView(this);

        if (savedInstanceState == null) {
            if (getIntent().getBooleanExtra("arg_pass_code_enabled", false)) {
                resetAndReplaceFragment(InputPassCodeFragment.newInstance(4, false), false, -1, -1, -1, -1);
            } else {
                resetAndReplaceFragment(new TurnOnPassCodeFragment(), false, -1, -1, -1, -1);
            }
        }
    }

    /**
     * Called by InputPassCodeFragment on phones once the current passcode was checked or a new one
     * saved. passCodeChanged is true at the end of a passcode change.
     */
    @Override
    public void setProgressVisible(boolean passCodeChanged) {
        resetAndReplaceFragment(new SettingPassCodeFragment(), false,
                R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        if (passCodeChanged) {
            onPassCodeSaved();
        }
    }

    @Override
    public void onPassCodeSaved() {
        SuccessDialog dialog = new SuccessDialog(this) {
            @Override
            public void onConfirm() {
                dismissDialog();
            }
        };
        dialog.titleTextView.setText(getString(R.string.title_success_change_pass_code));
        dialog.confirmButton.setText(getString(R.string.close));
        dialog.showDialog();
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
