/*
 * Drives the splash screen. It unlocks the account's encrypted database, chooses between the main
 * screen and the login screen, and turns startup failures into view messages. loadAccount blocks
 * on network and database work and returns the Account that login then takes. handleError chooses
 * between its two database messages by reading the per-account read-write counter that loadAccount
 * resets. A separate path checks a device authorization response, cancels that authorization on
 * the server and forwards the response to the view.
 */
package app.ui.splash;

import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.SqlPasswordRequest;
import com.galdarel.messenger.network.restful.model.request.qrcode.DeviceAuthorizationInfoRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.GetSqlPasswordResponse;
import com.galdarel.messenger.network.restful.model.response.qrcode.sigmeet.DeviceAuthorizationSigMeetInfoResponse;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.log.Logger;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.util.AppState;
import app.util.Preconditions;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.sqlcipher.database.SQLiteException;

public class SplashPresenter<V extends SplashView> extends BasePresenter<V>
        implements SplashPresenterContract<V> {

    @Inject
    public SplashPresenter(SchedulerProvider schedulerProvider, LocalStore localStore,
                           MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    public Account loadAccount(String accountName, Boolean viaDeeplink) throws Exception {
        // The key is stored under a name built from the account name, so each account keeps its
        // own database password.
        String dbKey = Preconditions.getPreference(((SplashView) view).getContext(),
                String.format("android_sql_password_%s", accountName), "");

        // If the key is missing or empty, one is fetched from the server and cached under the same
        // name for the next start.
        if (TextUtils.isEmpty(dbKey)) {
            Logger.logInfo("SplashPresenter", "get sqlpass key store", "", accountName, null);

            SqlPasswordRequest params = new SqlPasswordRequest();
            params.osVersion = DeviceUtils.getOsVersion();
            params.platform = DeviceUtils.getPlatform();
            params.appVersion = DeviceUtils.getAppVersion(((SplashView) view).getContext());

            // blockingGet waits for the request, and a network failure comes back to the caller as
            // a thrown exception.
            GetSqlPasswordResponse response = messengerApi.getSqlPassword(params).blockingGet();
            // Any code other than 3200 counts as a failure and throws ApiException before anything
            // is stored.
            if (response.code != 3200) {
                throw new ApiException(response.code);
            }

            // This is set before the vacuum and database lookup below, which read the password
            // from AppState.
            AppState.dbPassword = response.sqlPassword;

            Preconditions.putPreference(((SplashView) view).getContext(),
                    String.format("android_sql_password_%s", accountName), response.sqlPassword);
        } else {
            AppState.dbPassword = dbKey;
        }

        long lastVacuumAt = AppHelper.getSettings().getVacuumDbTime();
        long now = AppState.getNetworkTime();
        // The database is vacuumed at most once per 30 days of network time. A gap of exactly 30
        // days already qualifies because the check uses >=.
        if (now - lastVacuumAt >= TimeUnit.DAYS.toMillis(30L)) {
            long start = System.currentTimeMillis();

            MessageDao.getInstance(MainApplication.instance, AppState.getDbPassword(),
                    AppState.getDatabaseName(), 89);
            MessageDao.writeDatabase.execSQL("VACUUM");

            // The timestamp is taken after VACUUM finishes, so the next 30-day window starts from
            // that point.
            AppHelper.getSettings().setVacuumDbTime(AppState.getNetworkTime());

            Logger.logInfo("SplashPresenter", "Database", "vacuum db: " +
                    (System.currentTimeMillis() - start) + " ms", accountName, null);
        }

        // Looks up the account whose SIP id equals the account name and returns the result
        // unchanged.
        Account account = ((MessageDao) AppHelper.getStore()).getAccountBySipId(accountName);

        String str = AppUtils.formatString(R.string.key_read_write_db, AppState.getAccountName());
        // Resets this account's read-write counter to 0. handleError reads this counter to choose
        // between showDbKeyMissing and showDbError.
        AppHelper.getSettings().putInt(str, 0);

        return account;
    }

    public void login(Account account) throws Exception {
        if (!isViewAttached()) {
            return;
        }

        // An account without a SIP id is sent to the login screen.
        if (!TextUtils.isEmpty(account.sipId)) {
            if (((SplashView) view).getRemoteService() != null) {
                try {
                    ((SplashView) view).getRemoteService().login(account.sipId, account.passwordSip);
                    ((SplashView) view).getRemoteService().setBackgroundMode(false);
                } catch (RemoteException e) {
                    // A failed remote call is only printed, and navigation to the main screen
                    // still happens.
                    e.printStackTrace();
                }

                ((SplashView) view).navigateToMain();
            } else {
                // If the service is not there yet, this retries once after 2000 ms on a Handler
                // tied to the calling thread's looper. If the service is still missing, the login
                // is skipped but navigation still happens.
                new Handler().postDelayed(() -> {
                    try {
                        // The view may detach during the delay, and returning here also skips
                        // navigation.
                        if (view == null) {
                            return;
                        }

                        if (((SplashView) view).getRemoteService() != null) {
                            ((SplashView) view).getRemoteService()
                                    .login(account.sipId, account.passwordSip);
                            ((SplashView) view).getRemoteService().setBackgroundMode(false);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    ((SplashView) view).navigateToMain();
                }, 2000);
            }
        } else {
            ((SplashView) view).navigateToLogin();
        }
    }

    public void handleError(Throwable e) throws Exception {
        if (!isViewAttached()) {
            return;
        }

        // Connectivity is checked on the cause and not on e itself, unlike in onInitFailed. Errors
        // that match none of the branches show nothing.
        if ((e.getCause() instanceof NoConnectivityException)) {
            ((SplashView) view).showConnectionError2();
        } else if (e instanceof SQLiteException) {
            String dbKey = AppUtils.formatString(R.string.key_read_write_db, AppState.getAccountName());
            int countSuccessTime = AppHelper.getSettings().getInt(dbKey);
            // Once loadAccount has reset the counter to 0, this picks the missing-key message
            // unless something has raised the counter since.
            if (countSuccessTime < 1) {
                ((SplashView) view).showDbKeyMissing();
            } else {
                ((SplashView) view).showDbError();
            }
        } else if (e instanceof ApiException) {
            ((SplashView) view).navigateToLogin();
        }
    }

    public void onInitFailed(Throwable e) throws Exception {
        if (!isViewAttached()) {
            return;
        }

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            // Code 460 sends the user to login, and every other API code shows the generic error.
            if (apiException.code != 460) {
                ((SplashView) view).showErrorMessage();
            } else {
                ((SplashView) view).navigateToLogin();
            }
        } else if (e instanceof NoConnectivityException) {
            ((SplashView) view).showToastId(R.string.please_check_connection);
        } else {
            ((SplashView) view).showErrorMessage();
        }
    }

    public DeviceAuthorizationSigMeetInfoResponse verifyDeviceAuthorization(
            DeviceAuthorizationInfoRequest params, String token,
            DeviceAuthorizationSigMeetInfoResponse response) throws Exception {
        // Only response code 73200 is accepted. On success the authorization is cancelled on the
        // server before the response is returned.
        if (response.code != 73200) {
            throw new ApiException(response.code);
        } else {
            // A failed cancel call becomes a new BaseResponse instead of an exception, so the
            // check below judges it by that object's code.
            BaseResponse despawnDeviceResponse = messengerApi.cancelDeviceAuthorization(params, token)
                    .onErrorReturnItem(new BaseResponse()).blockingGet();
            if (despawnDeviceResponse.code != 73200) {
                throw new ApiException(despawnDeviceResponse.code);
            }
        }

        return response;
    }

    /**
     * Forwards the response and its token to the view's showAuthorized.
     */
    public void onDeviceAuthorized(
            String token,
            DeviceAuthorizationSigMeetInfoResponse value) throws Exception {

        ((SplashView) view).showAuthorized(value, token);
    }
}
