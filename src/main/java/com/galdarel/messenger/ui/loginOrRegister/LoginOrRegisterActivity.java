/*
 * Hosts the login, registration and password-recovery screens as fragments swapped inside
 * fl_login_container. onCreate copies any device, user, URL, error and invite extras into fields
 * and AppState statics. It then either runs the logout path or syncs server time and asks for
 * notification permission, always shows InputUsrPwdFragment, and may show an error dialog.
 * Presenter callbacks each push the next fragment, using an animated replace unless DeviceUtils
 * says to skip animation, in which case a plain add is used. Event-bus tags and back presses
 * decide whether to confirm device authorization, open MainActivity, or step back through the
 * fragment stack.
 */
package com.galdarel.messenger.ui.loginOrRegister;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.network.restful.model.response.qrcode.sigmeet.DeviceAuthorizationSigMeetInfoResponse;
import com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputMasterPwd.InputMasterPasswordFragment;
import com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputRecoveryPassword.InputRecoveryPasswordFragment;
import com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputUserNameForgetPwd.InputUsernameFragment;
import com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputVerificationForgetPwd.InputVerificationFragment;
import com.galdarel.messenger.ui.loginOrRegister.inputOTP.InputOTPFragment;
import com.galdarel.messenger.ui.loginOrRegister.inputUrsPwd.InputUsrPwdFragment;
import com.galdarel.messenger.ui.loginOrRegister.register.inputQrCode.InputQrCodeActivity;
import com.galdarel.messenger.ui.loginOrRegister.register.scanQrCode.ScanQrCodeActivity;
import com.galdarel.messenger.ui.main.MainActivity;

import app.IServiceControl;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.ui.binding.RelativeContainerBinding;
import app.di.component.ActivityComponentImpl;
import app.sync.startup.StartupSync;
import app.chat.base.ConfirmDialog;
import app.login.device.DeviceAuthContract;
import app.login.device.DeviceAuthView;
import app.util.AppState;
import app.util.TaggedValue;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("Registered")
public class LoginOrRegisterActivity extends BaseActivity
        implements DeviceAuthView {
    public static final String TAG = LoginOrRegisterActivity.class.getCanonicalName();
    public String userCode;
    public String deviceCode;
    public String baseUrl;
    public String inviteCode;
    /**
     * Zero, the default, means no error dialog is shown in onCreate.
     */
    public int errorCode = 0;

    /**
     * Registered as a field initializer, because AndroidX requires registerForActivityResult
     * before the activity starts; the user's answer is handed to PermissionUtils.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> PermissionUtils.recordRationaleShown(this, isGranted)
    );

    /**
     * Consulted only when InputOTPFragment is on top of the back stack; its boolean result is
     * ignored.
     */
    public interface BackPressHandler {
        boolean handleBackPress();
    }

    @Inject
    public DeviceAuthContract<DeviceAuthView> presenter;

    /**
     * onCreate passes this invite code to the first InputUsrPwdFragment.
     */
    public static Intent createInviteIntent(Context context, String inviteCode) {
        Bundle bundle = new Bundle();
        bundle.putString("arg_extra_invite_code", inviteCode);
        Intent i = new Intent(context, LoginOrRegisterActivity.class);
        i.putExtras(bundle);

        return i;
    }

    /**
     * onCreate copies these three extras into AppState: device code into phoneNumber, user code
     * into userCode and base URL into email.
     */
    public static Intent createDeviceIntent(Context context, String deviceCode, String userCode, String baseUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("arg_extra_device_code", deviceCode);
        bundle.putString("arg_extra_user_code", userCode);
        bundle.putString("arg_extra_base_url", baseUrl);
        Intent i = new Intent(context, LoginOrRegisterActivity.class);
        i.putExtras(bundle);

        return i;
    }

    public RelativeContainerBinding binding;
    public BackPressHandler backPressHandler;


    @Override
    public int getFragmentContainerId() {
        return R.id.fl_login_container;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and bound by hand; if the container is missing,
        // a NullPointerException naming it is thrown before setContentView.
        View view = getLayoutInflater().inflate(R.layout.activity_login_register, null, false);
        int i = R.id.fl_login_container;
        FrameLayout flLoginContainer = (FrameLayout) view.findViewById(i);
        if (flLoginContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("flLoginContainer"));
        }
        binding = new RelativeContainerBinding((RelativeLayout) view, flLoginContainer);
        setContentView(binding.root);
        restoreStatusBarColor();
        setTransparentStatusBar();
        // Getting the presenter from the activity component
        presenter = ((ActivityComponentImpl) activityComponent).listFactoryProvider.get();
        // Use ButterKnife view binder
        unbinder = ButterKnife.bind(this);
        // Attaching the view to its presenter
        presenter.attachView(this);
        if (getIntent() != null) {
            deviceCode = getIntent().getStringExtra("arg_extra_device_code");
            userCode = getIntent().getStringExtra("arg_extra_user_code");
            baseUrl = getIntent().getStringExtra("arg_extra_base_url");
            errorCode = getIntent().getIntExtra("arg_extra_error_code", 0);
            inviteCode = getIntent().getStringExtra("arg_extra_invite_code");
            // Only non-null extras overwrite AppState, so an intent from createInviteIntent leaves
            // phoneNumber, userCode and email as they were.
            if (deviceCode != null) {
                AppState.phoneNumber = deviceCode;
            }
            if (userCode != null) {
                AppState.userCode = userCode;
            }
            if (baseUrl != null) {
                AppState.email = baseUrl;
            }
        }
        boolean isLogout = false;
        if (getIntent() != null) {
            isLogout = getIntent().getBooleanExtra("arg_extra_logged_out", false);
        }

        // On logout the presenter logs out, then the remote service is prepared now if it is
        // bound. Otherwise one retry runs after 2000 ms; if the service is still null then,
        // nothing happens.
        if (isLogout) {
            presenter.logout(true);
            if (remoteService != null) {
                try {
                    remoteService.prepare();
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
            } else {
                new Handler().postDelayed(() -> {
                    try {
                        if (remoteService!=null) {
                            remoteService.prepare();
                        }
                    } catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                }, 2000);
            }
        } else {
            // The startup sync and notification-permission request run only when the activity was
            // not opened for logout.
            StartupSync.syncServerTime(true,null);
            PermissionUtils.requestNotificationPermission(this, permissionLauncher, true);
        }
        // Both paths end on InputUsrPwdFragment; inviteCode is null unless the invite intent was
        // used.
        resetAndReplaceFragment(InputUsrPwdFragment.newInstanceWithInviteCode(inviteCode), true, -1, -1, -1, -1);
        // 604 and 616 share the user_block message, 9605 and 69605 share user_delete, and 605
        // shows invalid_username_password; any other non-zero code shows nothing.
        if (errorCode != 0) {
            if (errorCode == 604) {
                showErrorDialog(R.string.user_block);

            }else if (errorCode == 605) {
                showErrorDialog(R.string.invalid_username_password);
            } else if (errorCode == 9605 || errorCode == 69605) {
                showErrorDialog(R.string.user_delete);
            }else if (errorCode == 616) {
                showErrorDialog(R.string.user_block);

            }
        }
    }


    @Override
    public void showConfirmation() {
        // Each navigation callback follows this pattern: with animation skipped it adds the
        // fragment with -1 animations, otherwise it replaces it with a right-to-left slide. Both
        // variants go on the back stack.
        if (DeviceUtils.shouldSkipAnimation(this)) {
            addFragmentToContainer(new InputUsernameFragment(), true, -1, -1, -1, -1);
        } else {
            replaceFragmentInContainer(new InputUsernameFragment(),
                    true, R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void showError() {
        // Clears the four AppState values filled in onCreate, then closes this task and every
        // activity under it in the task.
        AppState.isPhoneVerified = false;
        AppState.phoneNumber = "";
        AppState.userCode = "";
        AppState.email = "";
        finishAndRemoveTask();
        finishAffinity();
    }

    @Override
    public void showWaiting() {
        if (DeviceUtils.shouldSkipAnimation(this)) {
            // Unlike the other callbacks, the no-animation branch here resets the stack and
            // replaces rather than adding.
            resetAndReplaceFragment(InputUsrPwdFragment.newInstance(), true, -1, -1, -1, -1);
        } else {
            replaceFragmentInContainer(InputUsrPwdFragment.newInstance(), true,
                    R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void openQrScanner() {
        Intent i = ScanQrCodeActivity.createIntent(this);
        startActivityWithSlide(i);
    }

    /**
     * Both static helpers hand their arguments unchanged to resetAndReplaceFragment, so the slide
     * direction comes only from the animation ids the caller passes.
     */
    public static void pushFragmentFromActivity(LoginOrRegisterActivity activity, Fragment fragment, boolean addToBackStack, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        activity.resetAndReplaceFragment(fragment, addToBackStack, enterAnim, exitAnim, popEnterAnim, popExitAnim);
    }

    public static void pushFragmentReversed(LoginOrRegisterActivity activity, Fragment fragment, boolean addToBackStack, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        activity.resetAndReplaceFragment(fragment, addToBackStack, enterAnim,
                exitAnim, popEnterAnim, popExitAnim);
    }

    @Override
    public void showErrorCode(int errorCode) {
        if (DeviceUtils.shouldSkipAnimation(this)) {
            addFragmentToContainer(InputVerificationFragment.newInstance(errorCode), true, -1, -1, -1, -1);
        } else {
            replaceFragmentInContainer(InputVerificationFragment.newInstance(errorCode), true,
                    R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void showDeviceInfo(int errorCode, String deviceCode, String userCode, String baseUrl) {
        if (DeviceUtils.shouldSkipAnimation(this)) {
            addFragmentToContainer(InputOTPFragment.newInstanceWithPassword(errorCode, deviceCode, userCode, baseUrl),
                    true, -1, -1, -1, -1);
        } else {
            replaceFragmentInContainer(InputOTPFragment.newInstanceWithPassword(errorCode, deviceCode, userCode, baseUrl),
                    true,
                    R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue event) {
        // The base class handles the event first; a null event stops here.
        super.onEventBus(event);
        if (event == null) {
            return;
        }

        // Tags 43 and 44 are handled alike: loading is dismissed, then a verified device confirms
        // authorization with the AppState values from onCreate, and any other case opens
        // MainActivity and finishes this activity.
        if (event.tag == 43 || event.tag == 44) {
            dismissLoading();
            if (AppState.isPhoneVerified) {
                presenter.confirmDeviceAuthorization(AppState.phoneNumber, AppState.userCode, AppState.email);
            } else {
                Intent i = MainActivity.createIntent(this);
                this.startActivity(i);
                this.finish();
                this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    @Override
    public void onAuthorizationSuccess(DeviceAuthorizationSigMeetInfoResponse deviceAuthorizationSigMeetInfoResponse, String message) {
        AppState.isPhoneVerified = false;
        AppState.phoneNumber = "";
        AppState.userCode = "";
        AppState.email = "";
        finishAndRemoveTask();
        finishAffinity();
    }

    @Override
    public void showDeviceDetails(String deviceCode, String userCode, String baseUrl) {
        if (DeviceUtils.shouldSkipAnimation(this)) {
            addFragmentToContainer(InputRecoveryPasswordFragment.newInstance(deviceCode, userCode, baseUrl),
                    true, -1, -1, -1, -1);
        } else {
            replaceFragmentInContainer(InputRecoveryPasswordFragment.newInstance(deviceCode, userCode, baseUrl), true,
                    R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void showUserCode(String userCode) {
        if (DeviceUtils.shouldSkipAnimation(this)) {
            addFragmentToContainer(InputMasterPasswordFragment.newInstance(userCode),
                    true, -1, -1, -1, -1);
        } else {
            replaceFragmentInContainer(InputMasterPasswordFragment.newInstance(userCode),
                    true,
                    R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void showConfirmDialog() {
        // Restarts this activity in a new task with no extras. The new instance therefore has
        // errorCode 0 and is not a logout, so it syncs server time and asks for notification
        // permission again.
        Intent i = createIntent(this);
        LoginOrRegisterActivity.this.finish();
        LoginOrRegisterActivity.this.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LoginOrRegisterActivity.this.startActivity(i);
    }

    @Override
    public void openQrCodeInput() {
        Intent i = InputQrCodeActivity.createIntent(this);
        startActivityWithSlide(i);
    }

    @Override
    public void onBackPressed() {
        // With more than one back-stack entry, the top tag picks the behaviour. With one entry or
        // fewer, moveTaskToBack(true) sends the task to the background instead of finishing it.
        if (backStackTags.size() > 1) {
            Fragment topFragment = getSupportFragmentManager().findFragmentByTag(backStackTags.peek());
            if (topFragment instanceof InputRecoveryPasswordFragment) {
                // Cancel leaves the recovery screen as it is; confirm goes back to
                // InputUsrPwdFragment using the reversed slide, left to right.
                ConfirmDialog dialog = new ConfirmDialog(this) {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        if (DeviceUtils.shouldSkipAnimation(LoginOrRegisterActivity.this)) {
                            pushFragmentFromActivity(LoginOrRegisterActivity.this, InputUsrPwdFragment.newInstance(),
                                    true, -1, -1, -1, -1);
                        } else {
                            pushFragmentReversed(LoginOrRegisterActivity.this, InputUsrPwdFragment.newInstance(),
                                    true, R.anim.slide_in_left, R.anim.slide_out_right,
                                    R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                };
                String title = getResources().getString(R.string.title_dialog_change_pass);
                dialog.titleView.setText(title);
                dialog.setContent(getResources().getString(R.string.msg_cancel_change_password));
                dialog.setButtonTexts(getResources().getString(R.string.cancel),
                        getResources().getString(R.string.accept));
                dialog.show();
            } else if (topFragment instanceof InputOTPFragment) {
                // A registered handler takes over the back press completely, and super is skipped.
                if (backPressHandler != null) {
                    backPressHandler.handleBackPress();
                    return;
                }
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public int getHeaderColor() {
        return R.color.transparent;
    }

    @Override
    public void onDestroy() {
        // Detaching the view from its presenter
        presenter.detachView();
        // Dropped so the activity no longer holds the handler once it is destroyed.
        backPressHandler = null;
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * A plain intent with no extras, so onCreate keeps every default.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LoginOrRegisterActivity.class);
    }
}
