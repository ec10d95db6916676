/*
 * Runs the one-time-code steps of login and sign-up. It sends verify, confirm, resend and generate
 * requests through `navigator` and turns server codes into view messages. On success it saves the
 * account locally with saveLoginAccount, schedules background work and logs into the messenger
 * service. verifyOtp or confirmRegister must succeed first, because they set loginData and
 * privateKeyPassword. resetDbAndLogin, retryLogin and navigateByDbKeyState read those fields. A
 * per-account settings counter under key_read_write_db decides whether the view shows password
 * setup or a password prompt.
 */
package app.login.otp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;
import android.widget.Toast;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.GenerateOTPRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.VerifyOTPRequest2;
import com.galdarel.messenger.network.restful.model.request.register.ConfirmRegisterRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.VerifyOTPResponse2;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.network.api.ResponseCodeException;
import app.job.schedule.JobScheduleHelper;
import app.service.log.WorkRequests;
import app.ui.util.AppUtils;
import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;
import app.util.AppState;
import app.util.Preconditions;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.sqlcipher.database.SQLiteException;

/**
 * Generic over the view type so that every callback can reach the LoginOtpView methods through
 * `view`.
 */
public class LoginOtpPresenter<V extends LoginOtpView> extends BasePresenter<V>
        implements LoginOtpPresenterContract<V> {

    /**
     * Set only in the save paths of verifyOtp (flag 0 or 1) and confirmRegister.
     * navigateByDbKeyState, resetDbAndLogin and retryLogin read sipID from it, so calling them
     * earlier dereferences null.
     */
    public DataLoginRespone loginData;
    /**
     * Empty until saveLoginAccount finishes its database write. These values are what the
     * messenger service login receives.
     */
    public String sipId = "";
    public String sipPass = "";
    /**
     * Kept so that resetDbAndLogin and retryLogin can run saveLoginAccount again without asking
     * the user.
     */
    public String privateKeyPassword;

    /**
     * Reads the per-account counter. With 0 the view shows password setup, and with 1 or more it
     * shows the prompt. retryLogin raises the counter by one, so a failed retry starting from 0
     * leads to the prompt.
     */
    public final void navigateByDbKeyState() {
        String key = AppUtils.formatString(R.string.key_read_write_db, loginData.sipID);
        if (AppHelper.getSettings().getInt(key) < 1) {
            view.showPasswordSetup();
        } else {
            view.showPasswordPrompt();
        }
    }

    /**
     * Sends the code together with OS, platform and app version. In the save path (flag 0 or 1)
     * the result is a Boolean from saveLoginAccount. For any other flag the raw response passes
     * through and is used to derive and decrypt the private key on the device.
     */
    @SuppressLint("CheckResult")
    @Override
    public void verifyOtp(String token, String otp, int flag, String privateKeyPassword) {
        view.showLoading();
        VerifyOTPRequest2 request2 = new VerifyOTPRequest2();
        request2.token = token;
        request2.code = otp;
        request2.osVersion = DeviceUtils.getOsVersion();
        request2.platform = DeviceUtils.getPlatform();
        request2.appVersion = DeviceUtils.getAppVersion(view.getContext());
        getDisposables().add(
                navigator.verifyOtp(request2)
                        .map(response -> {
                            // Any code other than 27200 is thrown as ApiException, so it lands in
                            // the error handler's switch below.
                            if (response.code != 27200) {
                                throw new ApiException(response.code);
                            }
                            // The save runs inside map, on the io scheduler, so the database work
                            // stays off the subscriber. For flags other than 0 and 1 nothing is
                            // stored and the loginData field stays unchanged.
                            if (flag == 1 || flag == 0) {
                                loginData = response.data;
                                this.privateKeyPassword = privateKeyPassword;
                                return saveLoginAccount(loginData, privateKeyPassword);
                            } else {
                                return response;
                            }
                        })
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(result -> {
                            // The request can finish after the screen is gone. In that case the
                            // result is dropped.
                            if (!isViewAttached()) {
                                return;
                            }
                            view.hideLoading();
                            // A Boolean comes only from the save path. true means the account was
                            // stored, and false sends the user to password setup or prompt.
                            if (result instanceof Boolean) {
                                if ((Boolean) result) {
                                    JobScheduleHelper.getInstance(view.getContext()).scheduleJob(1000);
                                    WorkRequests.scheduleAppConfigUpdate(view.getContext().getApplicationContext(), 1L);
                                    // The service may not be bound yet. It is then checked once
                                    // more after 2 seconds, and if it is still null, login is not
                                    // started.
                                    if (view.getMessengerService() != null) {
                                        view.getMessengerService().login(sipId, sipPass);
                                        // Restore is turned on only when flag is 1. Flag 0 logs in
                                        // without restoring.
                                        view.getMessengerService().setRestoreData(flag == 1);
                                    } else {
                                        //Handle delay start login
                                        getDisposables().add(Single.timer(2000L, TimeUnit.MILLISECONDS)
                                                .subscribe(aLong -> {
                                                    if (isViewAttached() && view.getMessengerService() != null) {
                                                        try {
                                                            view.getMessengerService().login(sipId, sipPass);
                                                            view.getMessengerService().setRestoreData(flag == 1);
                                                        } catch (RemoteException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }));
                                    }
                                } else {
                                    navigateByDbKeyState();
                                }

                            }
                            // Raw response path. It is cast to VerifyOTPResponse2, so
                            // navigator.verifyOtp must emit that type. The local loginData shadows
                            // the field, and nothing is saved to the database here.
                            if (result instanceof BaseResponse) {
                                VerifyOTPResponse2 actualResult = (VerifyOTPResponse2) result;
                                DataLoginRespone loginData = actualResult.data;
                                String recoveryCode = loginData.recoveryKey;
                                String encryptedPrivateKey = loginData.privateKey;
                                // derive normalKey from the sipID
                                String normalKey = DeviceUtils.deriveKey(loginData.sipID);
                                // If no key can be derived from the sipID, this stops with a key
                                // error before any decryption is tried.
                                if (normalKey == null) {
                                    view.hideLoading();
                                    view.showKeyError();
                                    return;
                                }
                                //decrypt aes key with normalKey
                                String aesKey = CryptoUtils.decryptToString(recoveryCode, normalKey);
                                // An empty string means the recovery code did not decrypt. A
                                // second attempt uses a key derived from normalKey. normalKey is
                                // then derived again from the sipID, so the view always receives
                                // the sipID-based key.
                                if (aesKey.isEmpty()) {
                                    //decrypt aes key with old my key
                                    String myNearByKey = DeviceUtils.deriveKey(normalKey);
                                    aesKey = CryptoUtils.decryptToString(recoveryCode, myNearByKey);
                                    normalKey = DeviceUtils.deriveKey(loginData.sipID);
                                }
                                //descrypt private key with aes  key
                                String privateKey = CryptoUtils.decrypt(encryptedPrivateKey, aesKey);
                                // An empty result means the private key did not decrypt with the
                                // AES key. Otherwise the token, the private key and normalKey are
                                // handed to the view to finish login.
                                if (privateKey.isEmpty()) {
                                    view.hideLoading();
                                    view.showKeyError();
                                } else {
                                    view.hideLoading();
                                    view.onLoginKeysReady(token, privateKey, normalKey);
                                }
                            }
                        }, error -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            view.hideLoading();
                            // Codes 600 and 400 show the same expired message. 423 and 462 pass
                            // the raw code to showServerError. Any other ApiException shows the
                            // generic error.
                            if (error instanceof ApiException) {
                                ApiException apiException = (ApiException) error;
                                switch (apiException.code) {
                                    case 602:
                                        view.showWarningText(R.string.otp_has_been_expire);
                                        break;
                                    case 601:
                                        view.showWarningText(R.string.otp_has_been_used);
                                        break;
                                    case 603:
                                        view.showWarningText(R.string.otp_is_wrong);
                                        break;
                                    case 400:
                                        view.showWarningText(R.string.transaction_has_been_expire);
                                        break;
                                    case 600:
                                        view.showWarningText(R.string.transaction_has_been_expire);
                                        break;
                                    case 423:
                                    case 462:
                                        view.showServerError(apiException.code);
                                        break;
                                    default:
                                        view.showError(R.string.error_occurred);
                                        break;
                                }
                            } else {
                                // Errors that are not API errors are split only into missing
                                // connectivity and everything else.
                                if (error instanceof NoConnectivityException) {
                                    view.showConnectionError(R.string.please_check_connection);
                                } else {
                                    view.showError(R.string.error_occurred);
                                }
                            }
                        })
        );

    }

    @Override
    public void resendOtp(String token, int flag, boolean isUseEmail) {
        view.showLoading();
        getDisposables().add(navigator.resendRegisterOtp(token)
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(response -> {
                    view.hideLoading();
                    switch (response.code) {
                        case 150200:
                            view.showSuccess(R.string.otp_has_been_resent);
                            view.onResendSuccess();
                            break;
                        case 150600:
                            view.showAlert(R.string.transaction_is_expired_error, true, false);
                            break;
                        case 150701:
                        case 150703:
                            if (isUseEmail) {
                                view.showAlert(R.string.block_email_OTP, false, false);
                            } else {
                                view.showAlert(R.string.block_phone_number_OTP, false, false);
                            }
                            break;
                    }
                }, throwable -> {
                    view.hideLoading();
                    if (throwable instanceof NoConnectivityException) {
                        view.showConnectionError(R.string.please_check_connection);
                    } else {
                        view.showError(R.string.error_occurred);
                    }
                })
        );
    }

    @Override
    public void requestOtp(String token) {
        view.showLoading();
        GenerateOTPRequest request = new GenerateOTPRequest();
        request.token = token;

        getDisposables().add(navigator.generateOtp(request, false)
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(response -> {
                    if (!isViewAttached()) return;
                    view.hideLoading();

                    // The switch handles 27429 (too fast), 27600 and 27400 (expired) and 27200
                    // (success). Any other code is reduced to its last three digits for
                    // showServerError, so 27503 becomes 503.
                    switch (response.code) {
                        case 27429:
                            view.showErrorText(R.string.request_OTP_too_fast);
                            break;
                        case 27600:
                        case 27400:
                            view.showErrorText(R.string.transaction_has_been_expire);
                            break;
                        case 27200:
                            view.showSuccess(R.string.otp_has_been_resent);
                            view.onResendSuccess();
                            view.setOtpToken(response.token);
                            break;
                        default:
                            int errorCode = response.code % 1000;
                            view.showServerError(errorCode);
                            break;
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    view.hideLoading();
                    if (throwable instanceof NoConnectivityException) {
                        view.showConnectionError(R.string.please_check_connection);
                    } else {
                        view.showError(R.string.error_occurred);
                    }
                }));
    }

    @Override
    public void resetDbAndLogin() {
        view.showLoading();
        getDisposables().add(Observable.fromCallable(() -> {
            // The changed flag must be false before the retry. Otherwise saveLoginAccount would
            // read the stored password that was just emptied instead of the server's dtbPass.
            Preconditions.put(MainApplication.appContext, String.format("android_sql_password_%s", loginData.sipID), "");
            Preconditions.put(MainApplication.appContext, String.format("android_sql_password_changed_%s", loginData.sipID), String.valueOf(false));
            AppHelper.deleteDatabase();
            String key = AppUtils.formatString(R.string.key_read_write_db, loginData.sipID);
            AppHelper.getSettings().putInt(key, 0);
            //Try again
            if (saveLoginAccount(loginData, privateKeyPassword)) {
                // Sync tokens, times, last ids, the unread count and the synced flags are reset
                // because the database they pointed into was deleted.
                AppHelper.getSettings().setLastSyncToken("");
                AppHelper.getSettings().setLastContactSyncToken("");
                AppHelper.getSettings().setLastSyncTime(0L);
                AppHelper.getSettings().setLastMessageId("");
                AppHelper.getSettings().setLastGroupId("");
                AppHelper.getSettings().setLastContactSyncTime(0L);
                AppHelper.getSettings().setUnreadCount(0);
                AppHelper.getSettings().setContactsSynced(false);
                AppHelper.getSettings().setFirstSync(true);
                AppHelper.getSettings().setGroupsSynced(false);
                AppHelper.getSettings().setLastMessageTime(0L);
                AppHelper.getSettings().setLastGroupSyncTime(0L);
                return true;
            }
            return false;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    // A false result hides loading and sends the user to database password setup.
                    if (success) {
                        // Same follow-up as a successful verify, except that restore is always
                        // turned on here.
                        JobScheduleHelper.getInstance(view.getContext()).scheduleJob(1000);
                        WorkRequests.scheduleAppConfigUpdate(view.getContext().getApplicationContext(), 1L);
                        if (view.getMessengerService() != null) {
                            view.getMessengerService().login(sipId, sipPass);
                            view.getMessengerService().setRestoreData(true);
                            // Loading is hidden once the service login has been called. In the
                            // delayed path it is hidden after 2 seconds either way.
                            view.hideLoading();
                        } else {
                            //Wait Service start
                            getDisposables().add(Single.timer(2000L, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        view.hideLoading();
                                        if (view.getMessengerService() != null) {
                                            try {
                                                view.getMessengerService().login(sipId, sipPass);
                                                view.getMessengerService().setRestoreData(true);
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }));
                        }
                    } else {
                        view.hideLoading();
                        navigateByDbKeyState();
                    }
                }, throwable -> {
                    // Errors only hide loading and print the stack trace. The view shows no
                    // message.
                    if (!isViewAttached()) {
                        return;
                    }
                    view.hideLoading();
                    throwable.printStackTrace();
                }));
    }

    @Override
    public void retryLogin() {
        view.showLoading();
        getDisposables().add(Observable.fromCallable(() -> {
            String key = AppUtils.formatString(R.string.key_read_write_db, loginData.sipID);
            int retryValue = AppHelper.getSettings().getInt(key);
            // Example: with the counter at 0 it becomes 1, and navigateByDbKeyState then shows the
            // prompt. If the save gets past the store lookup, saveLoginAccount writes 0 again.
            AppHelper.getSettings().putInt(key, retryValue + 1);
            return !saveLoginAccount(loginData, privateKeyPassword);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    view.hideLoading();
                    if (success) {
                        navigateByDbKeyState();
                    }
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    view.hideLoading();
                    throwable.printStackTrace();
                }));
    }

    /**
     * Sign-up version of verifyOtp. Only code 151201 counts as success. The account is always
     * saved and service login never turns restore on.
     */
    @SuppressLint("CheckResult")
    @Override
    public void confirmRegister(String token, String otp, String privateKeyPassword) {
        view.showLoading();
        ConfirmRegisterRequest request = new ConfirmRegisterRequest();
        request.code = otp;
        getDisposables().add(
                navigator.confirmRegister(token, request)
                        .map(response -> {
                            // Failures are thrown as ResponseCodeException, not ApiException, so
                            // the error switch below uses registration codes.
                            if (response.code != 151201) {
                                throw new ResponseCodeException(response.code);
                            }

                            loginData = response.data;
                            this.privateKeyPassword = privateKeyPassword;
                            return saveLoginAccount(loginData, privateKeyPassword);
                        })
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(success -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            view.hideLoading();
                            if (success) {
                                JobScheduleHelper.getInstance(view.getContext()).scheduleJob(1000);
                                WorkRequests.scheduleAppConfigUpdate(view.getContext().getApplicationContext(), 1L);
                                if (view.getMessengerService() != null) {
                                    view.getMessengerService().login(sipId, sipPass);
                                    view.getMessengerService().setRestoreData(false);
                                } else {
                                    //Handle delay start login
                                    getDisposables().add(Single.timer(2000L, TimeUnit.MILLISECONDS)
                                            .subscribe(aLong -> {
                                                if (isViewAttached() && view.getMessengerService() != null) {
                                                    try {
                                                        view.getMessengerService().login(sipId, sipPass);
                                                        view.getMessengerService().setRestoreData(false);
                                                    } catch (RemoteException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }));
                                }


                            } else {
                                navigateByDbKeyState();
                            }
                        }, error -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            view.hideLoading();
                            if (error instanceof ResponseCodeException) {
                                int errorCode = ((ResponseCodeException) error).code;
                                // 150400 shows nothing beyond hiding loading. Codes whose alert
                                // passes true as the second argument are 151600, 151704, 151701
                                // and 151703.
                                switch (errorCode) {
                                    case 150400:
                                        break;
                                    //EXPIRED TRANSACTION
                                    case 151600:
                                        view.showAlert(R.string.transaction_is_expired_error, true, false);
                                        break;
                                    case 151603:
                                        view.showAlert(R.string.code_is_wrong, false, false);
                                        break;
                                    case 151702:
                                        view.showAlert(R.string.user_name_has_been_exists, false,false);
                                        break;
                                    case 151704:
                                        view.showAlert(R.string.otp_invitation_code_out_of_limit_error, true, false);
                                        break;
                                    case 151701:
                                        view.showAlert(R.string.otp_reach_rate_limit, true, false);
                                        break;
                                    case 151703:
                                        view.showAlert(R.string.otp_invitation_code_has_deleted, true, false);
                                        break;
                                    default:
                                        view.showAlert(R.string.an_error_occurred, false, false);
                                        break;
                                }
                            } else {
                                if (error instanceof NoConnectivityException) {
                                    view.showConnectionError(R.string.please_check_connection);
                                } else {
                                    view.showError(R.string.error_occurred);
                                }
                            }
                        })
        );
    }

    /**
     * @param loginData        login Response
     * @param privateKeyPasswd plain-text password used to decrypt the private key
     * @return save all local data and return true if success
     */
    public final boolean saveLoginAccount(DataLoginRespone loginData, String privateKeyPasswd) {
        // Default Account is replaced by the lookup below. If the lookup throws anything other
        // than SQLiteException, this fresh Account is used and the write step chooses insert or
        // update from its accountId.
        Account account = new Account();
        try {
            // Database password choice: if the user changed it, the stored value is used.
            // Otherwise the server's dtbPass is used and stored for this sipID, ready for the next
            // login.
            boolean isPasswordChanged = Preconditions.get(MainApplication.appContext, String.format("android_sql_password_changed_%s", loginData.sipID), false);
            if (isPasswordChanged) {
                AppState.dbPassword = Preconditions.get(view.getContext(), String.format("android_sql_password_%s", loginData.sipID), "");
            } else {
                AppState.dbPassword = loginData.dtbPass;
                Preconditions.put(MainApplication.appContext, String.format("android_sql_password_%s", loginData.sipID), loginData.dtbPass);
            }
            // The password and the database name are both set in AppState before
            // AppHelper.getStore() is called, and the account lookup comes after that.
            AppState.setDatabaseName(loginData.sipID);
            MessageDao messageDao = (MessageDao) AppHelper.getStore();
            account = messageDao.getAccountBySipId(loginData.sipID);
            final String keyName = AppUtils.formatString(R.string.key_read_write_db, AppState.getAccountName());
            // A lookup that completes resets the counter to 0 for the current account name.
            AppHelper.getSettings().putInt(keyName, 0);
        } catch (Exception e) {
            // A SQLiteException returns false, which callers turn into password setup or prompt.
            // Any other exception is swallowed and the method continues.
            if (e instanceof SQLiteException) {
                try {
                    e.getMessage();
                    return false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        account.phone = loginData.verify;
        account.sipId = loginData.sipID;
        account.passwordSip = loginData.sipPass;
        account.alias = loginData.alias;
        account.avatar = loginData.avatarUrl;
        account.avatarChecksum = loginData.avatarChecksum;
        account.gender = loginData.gender;
        account.enableSearchVerify = loginData.enableSearchVerify;
        // -1 marks a missing birthday. Any other value is formatted as dd/MM/yyyy.
        if (loginData.birthday != -1L) {
            account.birthday = DeviceUtils.formatDate("dd/MM/yyyy", loginData.birthday);
        }
        account.publicKey = loginData.publicKey;
        String encryptedPrivateKey = loginData.privateKey;
        // The private key is decrypted with the user's password, and an empty result means that
        // failed. The toast is posted to the main thread because this method runs on background
        // schedulers.
        String privateKey = CryptoUtils.decrypt(encryptedPrivateKey, privateKeyPasswd);
        if (privateKey.isEmpty()) {
            Context context = view.getContext();
            AndroidSchedulers.mainThread().scheduleDirect(() -> Toast.makeText(context, "!", Toast.LENGTH_SHORT).show());
            return false;
        }
        account.privateKey = privateKey;
        try {
            //Save local db
            if (account.accountId == -1L) {
                MessageDao messageDao = (MessageDao) AppHelper.getStore();
                long r = messageDao.database.insert("Account", null, account.toContentValues());
                if (r < 0L) {
                    return false;
                }
            } else {
                MessageDao messageDao = (MessageDao) AppHelper.getStore();
                int r = messageDao.updateAccount(account);
                if (r < 0) {
                    return false;
                }
            }
            //Save settings
            AppHelper.getSettings().setNumberChangePass(loginData.numChangedPass);
            AppHelper.getSettings().setUserName(loginData.sipID);
            sipId = loginData.sipID;
            sipPass = loginData.sipPass;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Injected constructor. It passes the scheduler provider, local store and API on to
     * BasePresenter.
     */
    @Inject
    public LoginOtpPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }
}
