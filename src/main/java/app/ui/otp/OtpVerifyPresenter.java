/*
 * Drives the OTP screen by resending a code, confirming a verify channel with a code, and saving a
 * value into the current user's stored account. Each method builds a request or looks up the
 * account and runs the work on the io scheduler. Results are observed on the computation scheduler
 * and reported through view callbacks. Every subscription is added to the disposable set shared
 * with the base presenter. verifyChannel and requestOtp show a loading indicator first and hide it
 * when a response or error arrives, mapping each numeric response code to one callback.
 */
package app.ui.otp;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.GenerateOTPRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdateVerifyChanelRequest;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

/**
 * Xử lý logic OTP:
 * yêu cầu gửi lại OTP, xác nhận verify channel bằng OTP, lưu mật khẩu local.
 */
public class OtpVerifyPresenter<V extends OtpVerifyView> extends BasePresenter<V> implements OtpVerifyContract<V> {

    // Lưu mật khẩu vào local DB
    @Override
    public void saveLocalPassword(String localPassword) {
        // The current user id is used as the sip id key for getAccountBySipId.
        String uId = dataManager.getCurrentUserId();
        getDisposables().add(
                dataManager.getAccountBySipId(uId)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.computation())
                        .subscribe(value -> {
                            Account account = value;
                            try {
                                // The emitted account is used only for its sipId; the record that
                                // gets changed is reloaded from AppHelper's data store, and that
                                // copy is the one passed to updateAccount.
                                Account storedAccount = AppHelper.getDataStore().getAccountBySipId(account.sipId);
                                storedAccount.phone = localPassword;
                                AppHelper.getDataStore().updateAccount(storedAccount);
                                // onPasswordSaved is reached only when the reload and update both
                                // finish without throwing.
                                view.onPasswordSaved();
                            } catch (Exception ex) {
                                // Failures inside the try are printed and swallowed, so the view
                                // receives no callback at all in that case.
                                ex.printStackTrace();
                            }
                        })
        );
    }

    // Xác nhận verify channel bằng OTP
    @Override
    public void verifyChannel(String verify, String token, String code) {
        // With no view attached nothing is sent and the loading indicator is never shown.
        if (!isViewAttached()) return;
        view.showLoading();

        UpdateVerifyChanelRequest request = new UpdateVerifyChanelRequest();
        request.verify = verify;
        request.token = token;
        request.code = code;

        getDisposables().add(navigator.updateVerifyChanel(request)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(response -> {
                    // The view is checked again because it may have detached while the request was
                    // in flight.
                    if (!isViewAttached()) return;
                    view.hideLoading();

                    // 31400 and 31600 lead to the same transaction_has_been_expire message.
                    switch (response.code) {
                        case 31200:
                            view.onVerifySuccess();
                            break;
                        case 31400:
                            view.showTransactionError(R.string.transaction_has_been_expire);
                            break;
                        case 31600:
                            view.showTransactionError(R.string.transaction_has_been_expire);
                            break;
                        case 31601:
                            view.showTransactionError(R.string.otp_has_been_used);
                            break;
                        case 31602:
                            view.showTransactionError(R.string.otp_has_been_expire);
                            break;
                        case 31603:
                            view.showTransactionError(R.string.otp_is_wrong);
                            break;
                        default:
                            // Only 31423 and 31462 show a numeric code, cut to the last three
                            // digits: 31423 % 1000 gives 423 and 31462 gives 462. Every other
                            // unmatched code shows the generic error_occurred.
                            if (response.code == 31423 || response.code == 31462) {
                                view.showErrorCode(response.code % 1000);
                            } else {
                                view.showError(R.string.error_occurred);
                            }
                            break;
                    }
                }, e -> {
                    if (!isViewAttached()) return;
                    view.hideLoading();
                    // An ApiException always ends in error_occurred, no connectivity goes to its
                    // own callback, and any other throwable shows manipulation_failed.
                    if (e instanceof ApiException) {
                        int errorCode = ((ApiException) e).code;
                        view.showError(R.string.error_occurred);

                    } else if (e instanceof NoConnectivityException) {
                        view.showNoConnectionError();
                    } else {
                        view.showError(R.string.manipulation_failed);
                    }
                }));
    }

    // Yêu cầu gửi lại mã OTP
    @Override
    public void requestOtp(String token) {
        // The handlers below hide loading again whether the call succeeds or fails.
        view.showLoading();
        GenerateOTPRequest request = new GenerateOTPRequest();
        request.token = token;
        getDisposables().add(navigator.generateOtp(request, false)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(response -> {
                    if (!isViewAttached()) return;
                    view.hideLoading();
                    switch (response.code) {
                        // On success the view gets the resent notice, starts the resend countdown
                        // and then receives the new token from the response, in that order.
                        case 27200:
                            view.showInfoRes(R.string.otp_has_been_resent);
                            view.startResendCountdown();
                            view.showOtpToken(response.token);
                            break;
                        // 27400 and 27600 show the same transaction_has_been_expire message.
                        case 27400:
                            view.showErrorRes(R.string.transaction_has_been_expire);
                            break;
                        case 27600:
                            view.showErrorRes(R.string.transaction_has_been_expire);
                            break;
                        default:
                            // Any other code shows only its last three digits, for example 27500 %
                            // 1000 gives 500.
                            view.showErrorCode(response.code % 1000);
                            break;
                    }
                }, e -> {
                    if (!isViewAttached()) return;
                    view.hideLoading();
                    // Here a lost connection shows please_check_connection through showError,
                    // unlike verifyChannel, which calls showNoConnectionError.
                    if (e instanceof NoConnectivityException) {
                        view.showError(R.string.please_check_connection);
                    } else {
                        view.showError(R.string.error_occurred);
                    }
                }));
    }

    /**
     * dataManager, navigator, schedulerProvider and view are used above but not declared in this
     * class, so they are inherited from BasePresenter, which receives all three dependencies here.
     */
    @Inject
    public OtpVerifyPresenter(SchedulerProvider schedulerProvider,
                              LocalStore observableDataManagerListener,
                              MessengerApi apiHelperListener) {
        super(schedulerProvider, observableDataManagerListener, apiHelperListener);
    }
}
