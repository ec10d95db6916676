/*
 * Handles sign-in and invite-code checks against the messenger API and reports the results to a
 * LoginView. A successful login sets the database password and name for the returned SIP id, then
 * loads or creates the Account row and fills it from the response. After that it signs the account
 * into the view's SIP service. A per-account counter in settings decides whether a failed database
 * write offers a retry or shows an error. increaseFailCount raises that counter and resetSession
 * sets it back to zero.
 */
package app.login.signin;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.LoginRequest;
import com.galdarel.messenger.network.restful.model.request.register.InviteCodeRequest;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;

import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.data.state.BasePresenter;
import app.ui.util.AppUtils;
import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.util.AppState;
import app.util.Preconditions;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class LoginPresenter<V extends LoginView> extends BasePresenter<V>
        implements LoginContract<V> {

    /**
     * Holds the plain, unhashed password after a successful login; the private key in the response
     * is decrypted with it.
     */
    public String password;
    /**
     * verifyCode and token are only filled when the login response has code 26460. The error
     * handler then passes them to the verification dialog.
     */
    public String verifyCode;
    public String token;

    @Inject
    public LoginPresenter(SchedulerProvider scheduler, LocalStore store, MessengerApi messengerApi) {
        super(scheduler, store, messengerApi);
    }

    /**
     * Sends the code to the server and maps the response code to a view call: 146200 means valid,
     * and five other codes each map to one error string.
     */
    @Override
    public void checkInviteCode(String code) {
        InviteCodeRequest body = new InviteCodeRequest();
        body.code = code;
        // The request runs on the io scheduler and the result is handled on the computation
        // scheduler.
        getDisposables().add(navigator.checkInviteCode(body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(response -> {
                            ((LoginView) view).dismissProgressDialog();
                            if (!isViewAttached()) return;
                            // Any response code not listed here leaves the view unchanged apart
                            // from the dismissed progress dialog.
                            switch (response.code) {
                                case 146200:
                                    ((LoginView) view).showInviteCodeValid(response);
                                    break;
                                case 146400:
                                    ((LoginView) view).showInviteError(R.string.invalid_invite_code_request_error);
                                    break;
                                case 146404:
                                    ((LoginView) view).showInviteError(R.string.invite_code_not_found_error);
                                    break;
                                case 146701:
                                    ((LoginView) view).showInviteError(R.string.invite_code_reach_limit_error);
                                    break;
                                case 146702:
                                    ((LoginView) view).showInviteError(R.string.invite_code_expired_error);
                                    break;
                                case 146703:
                                    ((LoginView) view).showInviteError(R.string.invite_code_out_of_limit_error);
                                    break;
                            }
                        }, throwable -> {
                            ((LoginView) view).dismissProgressDialog();
                            if (!isViewAttached()) return;
                            // A connectivity failure gives a toast; any other failure gives a
                            // generic error dialog.
                            if (throwable instanceof NoConnectivityException) {
                                ((LoginView) view).showToastId(R.string.please_check_connection);
                            } else {
                                ((LoginView) view).showErrorDialog(R.string.error_occurred);
                            }
                        }
                ));
    }

    /**
     * Logs in with an MD5 hash of the password. The map step turns the response into an Account or
     * throws an ApiException, and the subscriber then either starts the SIP login or routes the
     * failure to a view message.
     */
    @SuppressLint("CheckResult")
    @Override
    public void login(final String userName, final String password) {
        ((LoginView) view).showLoading();
        // The session id holds the typed user name until a successful response replaces it with
        // the SIP id.
        AppState.sessionId = userName;
        String passwordMD5 = DeviceUtils.toMd5(password);
        final LoginRequest body = new LoginRequest();
        body.password = passwordMD5;
        getDisposables().add(navigator.login(body)
                .map(loginResponse -> {
                    Account account1 = new Account();
                    // 26200 is the success code; every code other than 26200 ends in an
                    // ApiException.
                    switch (loginResponse.code) {
                        case 26200:
                            // The presenter field is set from the parameter of the same name, so
                            // the private-key decryption below uses the typed password.
                            this.password = password;
                            DataLoginRespone resultLogin = loginResponse.data;
                            AppHelper.getSettings().setNumberChangePass(resultLogin.numChangedPass);
                            // A per-SIP-id flag in preferences selects the database password. If
                            // the flag is set, the locally stored password is used. Otherwise the
                            // server's password is used and stored under the same per-SIP-id key.
                            if (Preconditions.getBoolean(MainApplication.appContext, String.format("android_sql_password_changed_%s", resultLogin.sipID), false)) {
                                AppState.dbPassword = Preconditions.getString(((LoginView) view).getContext(), String.format("android_sql_password_%s", resultLogin.sipID), "");
                            } else {
                                AppState.dbPassword = resultLogin.dtbPass;
                                Preconditions.putString(MainApplication.appContext, String.format("android_sql_password_%s", resultLogin.sipID), resultLogin.dtbPass);
                            }
                            // The database name and password are set before the account lookup
                            // below.
                            AppState.setDatabaseName(resultLogin.sipID);
                            try {
                                // If the lookup throws, the new Account built above is returned
                                // without any response fields copied into it.
                                account1 = AppHelper.getDatabase().getAccountBySipId(resultLogin.sipID);
                            } catch (Exception e) {
                                // the database can't be read: hand back the unsaved account
                                return account1;
                            }
                            account1.phone = resultLogin.verify;
                            account1.sipId = resultLogin.sipID;
                            account1.passwordSip = resultLogin.sipPass;
                            account1.alias = resultLogin.alias;
                            account1.avatar = resultLogin.avatarUrl;
                            account1.avatarChecksum = resultLogin.avatarChecksum;
                            account1.gender = resultLogin.gender;
                            // A birthday of -1 means none was given, so the account's birthday
                            // stays as it was.
                            if (resultLogin.birthday != -1) {
                                account1.birthday = DeviceUtils.formatDate("dd/MM/yyyy", resultLogin.birthday);
                            }
                            account1.useMp = resultLogin.use_mp;
                            account1.enableSearchVerify = resultLogin.enableSearchVerify;
                            account1.publicKey = resultLogin.publicKey;
                            account1.privateKey = CryptoUtils.decrypt(resultLogin.privateKey, this.password);
                            // The code treats accountId -1 as an account not yet stored, so it
                            // inserts a new row and keeps the row id. A result of -1 or less from
                            // the insert or the update breaks out early. This skips saving the
                            // user name and session id, and a negative id leads the subscriber to
                            // the database retry or error path.
                            if (account1.accountId == -1) {
                                if ((account1.accountId = MessageDao.database.insert("Account", null, account1.toContentValues())) <= -1) {
                                    break;
                                }
                            } else if (AppHelper.getDatabase().updateAccount(account1) <= -1) {
                                break;
                            }
                            AppHelper.getSettings().setUserName(resultLogin.sipID);
                            AppState.sessionId = resultLogin.sipID;
                            break;
                        // The token and verify code are kept for the error handler before this
                        // case falls into the default throw.
                        case 26460:
                            this.token = loginResponse.token;
                            verifyCode = loginResponse.verify;
                            // falls through: the verification step is started from the error handler
                        default:
                            throw new ApiException(loginResponse.code);
                    }
                    return account1;
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(account -> {
                    if (!isViewAttached()) return;
                    ((LoginView) view).hideLoading();
                    // If accountId is negative, the database write failed. The per-account
                    // read/write counter then picks the message: with count 0 it shows a retry,
                    // and after one increaseFailCount, with count 1, it shows the error.
                    if (account != null) {
                        if (account.accountId < 0) {
                            String key = AppUtils.formatString(R.string.key_read_write_db, AppState.getAccountName());
                            if (AppHelper.getSettings().getInt(key) < 1) {
                                ((LoginView) view).showDbRetry();
                            } else {
                                ((LoginView) view).showDbError();
                            }
                        } else {
                            // If the SIP service is not bound yet, a one-second timer hands the
                            // account to LoginSuccessConsumer for a single later attempt.
                            if (((LoginView) view).getSipService() != null) {
                                ((LoginView) view).getSipService().login(account.sipId, account.passwordSip);
                                ((LoginView) view).getSipService().setLoggedIn(true);
                            } else {
                                // no service yet: try once more after a second
                                Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribe(new LoginSuccessConsumer(this, account));
                            }
                        }
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    ((LoginView) view).hideLoading();
                    // The code on the ApiException selects a toast, the server-error view or an
                    // error dialog; unlisted codes give the generic login-failed toast.
                    if (throwable instanceof ApiException) {
                        ApiException exception1 = (ApiException) throwable;
                        switch (exception1.code) {
                            // The password passed to the dialog is the method parameter, which
                            // shadows the field. The dialog only shows when both values from the
                            // 26460 branch are non-empty.
                            case 460:
                                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(verifyCode)) {
                                    ((LoginView) view).showVerifyDialog(token, verifyCode, password);
                                } else {
                                    ((LoginView) view).showToastId(R.string.login_failed);

                                }
                                break;
                            case 429:
                                ((LoginView) view).showToastId(R.string.request_OTP_too_fast);
                                break;
                            case 462:
                            case 423:
                                ((LoginView) view).showServerError(exception1.code);
                                break;
                            case 604:
                            case 616:
                                ((LoginView) view).showToastId(R.string.user_block);
                                break;
                            case 600:
                                ((LoginView) view).showToastId(R.string.transaction_has_been_expire);
                                break;
                            // Codes 605, 404, 403, 401 and 400 are all reported to the user as a
                            // wrong user name or password.
                            case 605:
                            case 404:
                            case 403:
                            case 401:
                            case 400:
                                ((LoginView) view).showToastId(R.string.invalid_username_password);
                                break;
                            case 500:
                                ((LoginView) view).showErrorDialog(R.string.manipulation_failed);
                                ((LoginView) view).getContext().getString(R.string.server_issues);
                                break;
                            default:
                                ((LoginView) view).showToastId(R.string.login_failed);
                                break;
                        }
                    } else if (throwable instanceof NoConnectivityException) {
                        ((LoginView) view).showToastId(R.string.please_check_connection);
                    } else {
                        ((LoginView) view).showErrorDialog(R.string.manipulation_failed);
                    }
                }));
    }

    /**
     * Deletes the local database, resets the read/write retry counter and clears the saved paging
     * markers. Only after all of that succeeds does it notify the view.
     */
    @Override
    public void resetSession() {
        try {
            AppHelper.deleteDatabase();
            String key = AppUtils.formatString(R.string.key_read_write_db, AppState.getAccountName());
            AppHelper.getSettings().putInt(key, 0);

            // The paging keys are scoped by the stored user name, while the retry counter key
            // above uses the account name.
            String loadConKey = AppUtils.formatString(R.string.key_next_page_contacts, AppHelper.getSettings().getUserName());
            String loadMessKey = AppUtils.formatString(R.string.key_next_page_conversations, AppHelper.getSettings().getUserName());
            String loadTotalBotKey = AppUtils.formatString(R.string.key_fetch_list_bot_diff, AppHelper.getSettings().getUserName());

            AppHelper.getSettings().putString(loadConKey, "");
            AppHelper.getSettings().putString(loadMessKey, "");
            AppHelper.getSettings().putString(loadTotalBotKey, "");

            ((LoginView) view).onSessionReset();
        } catch (Exception e) {
            // If any step throws, the error is only printed and onSessionReset is not called, so
            // the view is not told of a partial reset.
            e.printStackTrace();
        }
    }

    /**
     * Adds one to the per-account database retry counter and notifies the view. Once the count
     * reaches 1, a later failed login write shows the database error instead of the retry offer.
     */
    @Override
    public void increaseFailCount() {
        final String key = AppUtils.formatString(R.string.key_read_write_db, AppState.getAccountName());
        int fail = AppHelper.getSettings().getInt(key);
        AppHelper.getSettings().putInt(key, fail + 1);
        ((LoginView) view).onRetryCounted();
    }
}
