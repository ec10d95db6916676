/*
 * Drives device authorization and logout for a view bound through the base presenter.
 * confirmDeviceAuthorization sends the device and user codes with a token and checks the response
 * code. Inside the same map step it then makes a second, blocking request with the same payload.
 * It then reports success, or maps the failure to a message or a generic error. logout clears the
 * Account table and the session state on the io scheduler, and tells the view it finished on
 * either outcome. Each subscription is added to the presenter's disposables, and results are
 * observed on the computation scheduler.
 */
package app.login.device;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.qrcode.DeviceAuthorizationInfoRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import io.reactivex.Single;

import javax.inject.Inject;

/**
 * DeviceAuthPresenter
 *
 * @param <V> extends DeviceAuthView
 */
public class DeviceAuthPresenter<V extends DeviceAuthView> extends BasePresenter<V> implements DeviceAuthContract<V> {
    /**
     * Constructor class
     *
     * @param schedulerProvider SchedulerProvider
     * @param localStore        LocalStore
     * @param messengerApi      MessengerApi
     */
    @Inject
    public DeviceAuthPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    /**
     * confirmDeviceAuthorization
     *
     * @param deviceCode String
     * @param userCode   String
     * @param token      String
     */
    @Override
    public void confirmDeviceAuthorization(final String deviceCode, final String userCode, final String token) {
        // The same request object is used for both calls below, so both carry identical device and
        // user codes.
        final DeviceAuthorizationInfoRequest deviceAuthorizationInfoRequest = new DeviceAuthorizationInfoRequest();
        deviceAuthorizationInfoRequest.deviceCode = deviceCode;
        deviceAuthorizationInfoRequest.userCode = userCode;
        // Both network calls run in one map step under subscribeOn io, so the blockingGet of the
        // second request waits on that scheduler's thread and not on the caller's.
        getDisposables().add(restApi.authorizeSigMeetDevice(deviceAuthorizationInfoRequest, token).map(deviceAuthorizationSigMeetInfoResponse -> {
                    // Any code other than 73200 becomes an ApiException and goes to the error
                    // handler, so the second request is never made.
                    if (deviceAuthorizationSigMeetInfoResponse.code != 73200) {
                        throw new ApiException(deviceAuthorizationSigMeetInfoResponse.code);
                    }
                    // The device is only authorized once the info request succeeded
                    BaseResponse authorizationResponse = restApi.cancelDeviceAuthorization(deviceAuthorizationInfoRequest, token).onErrorReturnItem(new BaseResponse()).blockingGet();
                    if (authorizationResponse.code != 73200) {
                        throw new ApiException(authorizationResponse.code);
                    }
                    // The first response, not the second, is what reaches onAuthorizationSuccess
                    // together with the token.
                    return deviceAuthorizationSigMeetInfoResponse;
                }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(deviceAuthorizationSigMeetInfoResponse -> ((DeviceAuthView) view).onAuthorizationSuccess(deviceAuthorizationSigMeetInfoResponse, token),
                        throwable -> {
                            // Errors that arrive after the view has detached are dropped without
                            // any message.
                            if (!isViewAttached()) {
                                return;
                            }
                            // Only an ApiException with code 400 falls through to showError; other
                            // API codes show the exception's message and return.
                            if (throwable instanceof ApiException) {
                                if (((ApiException) throwable).code != 400) {
                                    ((DeviceAuthView) view).showMessage(((ApiException) throwable).messageRes);
                                    return;
                                }
                            } else if (throwable instanceof NoConnectivityException) {
                                ((DeviceAuthView) view).showMessage(R.string.please_check_connection);
                                return;
                            }
                            ((DeviceAuthView) view).showError();
                        }));
    }

    /**
     * logout
     *
     * @param showProgress boolean
     */
    @Override
    public void logout(boolean showProgress) {
        // The progress indicator is shown on the calling thread before the work starts; by default
        // onLogoutFinished later dismisses loading.
        if (showProgress) {
            ((DeviceAuthView) view).showProgress();
        }

        // Single.just(true) only serves to run the deletion under subscribeOn io; the boolean
        // carries no result.
        getDisposables().add(Single.just(true)
                .map(aBoolean -> {
                    // The delete on the Account table has no condition, and the session is reset
                    // after it. A throw from either step skips the rest and goes to the error
                    // branch.
                    AppHelper.getDatabase().database.delete("Account", null, null);
                    AppState.resetSession();
                    return true;
                }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(aBoolean -> {
                    // Success and failure both end in onLogoutFinished while the view is attached,
                    // so the screen leaves its loading state whether or not clearing the data
                    // worked.
                    if (isViewAttached()) {
                        ((DeviceAuthView) view).onLogoutFinished();
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        ((DeviceAuthView) view).onLogoutFinished();
                    }
                }));
    }
}
