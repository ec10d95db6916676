/*
 * Shows a spinning loading indicator while it decides where the app starts. It reads the launch
 * intent for device authorization codes or an invite code, then either loads the stored account or
 * goes to login. onCreate builds a SplashPresenter by hand, attaches this activity and starts the
 * account load, and the presenter then calls back into the SplashView methods here.
 * AppState.isPhoneVerified, which parseIntent sets, chooses between the device authorization flow
 * and the normal login or main screens. The error callbacks show NotificationDialogs whose confirm
 * buttons exit the process, reset the local database or restart the app.
 */
package com.galdarel.messenger.ui.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.network.restful.model.request.qrcode.DeviceAuthorizationInfoRequest;
import com.galdarel.messenger.network.restful.model.response.qrcode.sigmeet.DeviceAuthorizationSigMeetInfoResponse;
import com.galdarel.messenger.ui.loginOrRegister.LoginOrRegisterActivity;
import com.galdarel.messenger.ui.main.MainActivity;

import app.util.AppState;
import app.database.AppHelper;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.chat.base.NotificationDialog;
import app.ui.splash.SplashPresenter;
import app.ui.splash.SplashRotateRunnable;
import app.ui.splash.SplashView;
import app.ui.util.AppUtils;
import app.ui.util.StringUtils;
import app.scheduler.SchedulerProvider;
import app.common.helpers.CommonHelpers;
import app.util.Preconditions;
import io.reactivex.Single;

import java.util.Objects;

import javax.inject.Inject;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity implements SplashView {

    @Inject
    public SplashPresenter<SplashView> presenter;
    @BindView(R.id.iv_loading_indicator)
    public ImageView ivLoadingIndicator;

    /**
     * parseIntent fills these from ACTION_MAIN extras, and when all three are non-empty the device
     * authorization flow is turned on.
     */
    public String deviceCode;
    public String userCode;
    public String verifyUrl;
    /**
     * parseIntent sets this from a web link or a deep link.
     */
    public String inviteCode;

    /**
     * Kept so that onDestroy can dismiss the connection or key error dialog.
     */
    public NotificationDialog errorDialog;

    @Override
    public void navigateToLogin() {
        // Example: if isPhoneVerified is false and inviteCode is abc, the invite intent opens;
        // with no invite code the plain login intent opens; if isPhoneVerified is true, the invite
        // code is ignored and the three device values are passed.
        ivLoadingIndicator.animate().cancel();
        startActivity(AppState.isPhoneVerified ? LoginOrRegisterActivity.createDeviceIntent(this, deviceCode, userCode, verifyUrl)
                : !StringUtils.isEmpty((CharSequence) inviteCode) ? LoginOrRegisterActivity.createInviteIntent(this, inviteCode) : LoginOrRegisterActivity.createIntent(this));

        finish();
    }

    @Override
    public void navigateToMain() {
        ivLoadingIndicator.animate().cancel();

        // When device codes are present, this activity stays open and sends the authorization
        // request instead of opening the main screen.
        if (AppState.isPhoneVerified) {
            // The lambdas below capture these local copies.
            SplashPresenter<SplashView> splashPresenter = this.presenter;
            String deviceCode = this.deviceCode;
            String userCode = this.userCode;
            String verifyUrl = this.verifyUrl;
            DeviceAuthorizationInfoRequest request = new DeviceAuthorizationInfoRequest();
            request.deviceCode = deviceCode;
            request.userCode = userCode;
            // The call runs on the IO scheduler and verifyDeviceAuthorization checks the response
            // there. The result reaches onDeviceAuthorized, or an error reaches onInitFailed, on
            // the UI scheduler. The subscription is kept in the presenter's composite disposable.
            splashPresenter.getCompositeDisposable().add(splashPresenter.api.authorizeSigMeetDevice(request, verifyUrl)
                    .map(response -> splashPresenter.verifyDeviceAuthorization(request, verifyUrl, response))
                    .subscribeOn(splashPresenter.schedulerProvider.io()).observeOn(splashPresenter.schedulerProvider.ui())
                    .subscribe(info -> splashPresenter.onDeviceAuthorized(verifyUrl, info),
                            throwable -> splashPresenter.onInitFailed(throwable)));
        } else {
            startActivity(MainActivity.createIntent(this));
            finish();
        }
    }

    @Override
    public void showConnectionError2() {
        String title = getString(R.string.connection_error);
        String message = getString(R.string.please_check_connection);
        // Confirming ends the whole process with System.exit(0) rather than retrying.
        errorDialog = new NotificationDialog(this, title, message) {
            @Override
            public void onConfirm() {
                System.exit(0);
            }
        };
        errorDialog.doneButton.setText(getString(R.string.done));
    }

    @Override
    public void showDbError() {
        String title = getString(R.string.error);
        String message = getString(R.string.please_finish_app);
        NotificationDialog dbErrorDialog = new NotificationDialog(this, title, message) {
            @Override
            public void onConfirm() {
                // The keys depend on the current account key and user id. They are built before
                // AppState.reset(). Any exception is printed, and navigation to login still
                // happens.
                try {
                    AppHelper.resetDatabase();
                    String readWriteKey = AppUtils.formatString(R.string.key_read_write_db, AppState.getAccountName());
                    // Sets to zero the read and write attempt counter that showDbKeyMissing
                    // increments.
                    AppHelper.getInstance().putInt(readWriteKey, 0);
                    String contactsKey = AppUtils.formatString(R.string.key_next_page_contacts, AppHelper.getInstance().getUserName());
                    String conversationsKey = AppUtils.formatString(R.string.key_next_page_conversations, AppHelper.getInstance().getUserName());
                    String botDiffKey = AppUtils.formatString(R.string.key_fetch_list_bot_diff, AppHelper.getInstance().getUserName());
                    AppHelper.getInstance().putString(contactsKey, "");
                    AppHelper.getInstance().putString(conversationsKey, "");
                    AppHelper.getInstance().putString(botDiffKey, "");
                    AppState.resetSession();
                    // Navigation goes through the presenter's view, which onCreate attaches as
                    // this activity.
                    presenter.mvpView.navigateToLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                    SplashActivity.this.navigateToLogin();
                }
            }
        };
        dbErrorDialog.doneButton.setText(getString(R.string.create_new_db));
    }

    @Override
    public void showDbKeyMissing() {
        String title = getString(R.string.error);
        String message = getString(R.string.please_try_restart_app);
        errorDialog = new NotificationDialog(this, title, message) {
            @Override
            public void onConfirm() {
                // Count another read/write attempt on the database before restarting
                String readWriteKey = AppUtils.formatString(R.string.key_read_write_db, AppState.getAccountName());
                // Example: a stored count of 2 becomes 3, and showProgress then restarts the app.
                int attempts = AppHelper.getInstance().getInt(readWriteKey);
                AppHelper.getInstance().putInt(readWriteKey, attempts + 1);
                presenter.mvpView.showProgress();
            }
        };
        errorDialog.doneButton.setText(getString(R.string.try_again));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.main_bg_color_splash));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main_bg_color_splash));

        // The intent is parsed only on a first launch, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            // parseIntent can call finish before the layout is set, which is why finish checks
            // ivLoadingIndicator for null.
            this.parseIntent();
        }
        setContentView(R.layout.activity_splash);

        // The cast assumes the base activity's component is an ActivityComponentImpl.
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
        LocalStore localStore = component.appComponent.localStore();
        Preconditions.checkNotNullFromComponent(localStore);
        MessengerApi api = component.appComponent.messengerApi();
        Preconditions.checkNotNullFromComponent(api);
        this.presenter = new SplashPresenter<>(schedulerProvider, localStore, api);
        unbinder = ButterKnife.bind(this);
        // Views are bound before the animation uses ivLoadingIndicator, and attachView runs before
        // presenter.mvpView is used below.
        presenter.attachView(this);
        SplashRotateRunnable w = new SplashRotateRunnable(this);
        // One 360-degree turn over 1500 ms, with SplashRotateRunnable as the end action.
        CommonHelpers.startLinearAnimation(ivLoadingIndicator.animate().
                rotationBy(360f)
                .setDuration(1500)
                .withEndAction(w));
        AppState.isCallMuted = false;

        SplashPresenter<SplashView> splashPresenter = this.presenter;
        String accountId = splashPresenter.localStore.getCurrentUserId();
        // TextUtils.isEmpty treats null as empty, so a missing user id also goes straight to
        // login.
        if (!TextUtils.isEmpty(accountId)) {
            // Single.just(true) moves loadAccount(accountId, true) onto the IO scheduler; the
            // account then goes to login on the UI scheduler, and any error goes to handleError.
            splashPresenter.getCompositeDisposable().add(Single.just(Boolean.valueOf(true))
                    .map(flag -> splashPresenter.loadAccount(accountId, flag))
                    .subscribeOn(splashPresenter.schedulerProvider.io()).observeOn(splashPresenter.schedulerProvider.ui())
                    .subscribe(account -> splashPresenter.login(account),
                            throwable -> splashPresenter.handleError(throwable)));
        } else {
            splashPresenter.mvpView.navigateToLogin();
        }
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        // Dismisses an error dialog that is still showing so it does not outlive the activity.
        if (errorDialog != null && errorDialog.dialog != null) {
            errorDialog.dialog.dismiss();
        }
        ivLoadingIndicator.animate().cancel();
        super.onDestroy();
    }

    @Override
    public void showErrorMessage() {
        // Clears the device authorization flag before closing; finishAndRemoveTask and
        // finishAffinity close this task and the activities below it.
        AppState.isPhoneVerified = false;
        finishAndRemoveTask();
        finishAffinity();
    }

    @Override
    public void showProgress() {
        // Used as the retry step after a database key error, so the app restarts instead of
        // showing progress.
        AppUtils.restartApp(this);
    }

    @Override
    public void showAuthorized(DeviceAuthorizationSigMeetInfoResponse respone, String publicKey) {
        // Same exit path as showErrorMessage; the response and public key are not read here.
        AppState.isPhoneVerified = false;
        finishAndRemoveTask();
        finishAffinity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getFragmentContainerId() {
        // Zero, because this activity hosts no fragments.
        return 0;
    }

    @Override
    public void finish() {
        // This can be null when finish runs from parseIntent before the views are bound.
        if (ivLoadingIndicator != null) {
            ivLoadingIndicator.animate().cancel();
        }
        super.finish();
        // The closing activity slides out to the bottom, and nothing animates in.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        ivLoadingIndicator.animate().cancel();
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so parseIntent reads it.
        setIntent(intent);
        this.parseIntent();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void parseIntent() {
        Intent i = getIntent();
        if (i != null) {
            String action = i.getAction();
            if (i.getExtras() != null) {
                // A close action finishes the activity, but parsing continues and onCreate carries
                // on afterwards.
                if (i.getExtras().getString("action", "").equals("close")) {
                    finish();
                }

                if (Intent.ACTION_MAIN.equals(action)) {
                    deviceCode = i.getExtras().getString("arg_device_code", "");
                    userCode = i.getExtras().getString("arg_user_code", "");
                    verifyUrl = i.getExtras().getString("arg_verify_url", "");

                    // Example: with the device and user code set but an empty verify URL,
                    // isPhoneVerified is left as it was, because parseIntent never sets it to
                    // false.
                    if (deviceCode != null && !deviceCode.isEmpty()
                            && userCode != null && !userCode.isEmpty()
                            && verifyUrl != null && !verifyUrl.isEmpty()) {
                        AppState.isPhoneVerified = true;
                    }
                }
            }

            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = i.getData();
                if (uri != null) {
                    String scheme = i.getScheme();
                    // A web link whose host matches host_weblink gives its last path segment, so a
                    // path ending in abc yields abc.
                    if (Objects.equals(scheme, "https")) {
                        if (Objects.equals(uri.getHost(), getString(R.string.host_weblink))) {
                            inviteCode = uri.getLastPathSegment();
                        }
                    } else if (Objects.equals(scheme, getString(R.string.scheme_deeplink)) && uri.getHost().equals("invite")) {
                        // A custom scheme link with host invite gives its code query parameter.
                        inviteCode = uri.getQueryParameter("code");
                    }
                }
            }
        }
    }
}
