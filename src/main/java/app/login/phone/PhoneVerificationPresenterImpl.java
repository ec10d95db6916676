/*
 * Sends the entered value to the verification endpoint on the io scheduler and turns the numeric
 * result code in the response body into view actions on the computation scheduler. Loading is
 * shown before the request and hidden before any result or error is handled. On success the issued
 * token and the value it belongs to are kept in static fields, shared by every instance. A later
 * 28429 reply for the same value can then reuse that token and still open OTP entry.
 */
package app.login.phone;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.PhoneNumberRequest;

import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.data.state.BasePresenter;
import app.scheduler.SchedulerProvider;
import app.database.LocalStore;

import javax.inject.Inject;

public class PhoneVerificationPresenterImpl<V extends PhoneVerificationView>
        extends BasePresenter<V> implements PhoneVerificationPresenter<V> {

    /**
     * Public and static, so it outlives any one presenter; it holds the token from the last 28200
     * reply.
     */
    public static String verifyToken;

    /** The value that {@link #verifyToken} was issued for. */
    private static String verifyTokenFor;

    @Inject
    public PhoneVerificationPresenterImpl(SchedulerProvider schedulerProvider,
                                          LocalStore localStore,
                                          MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    @Override
    public void sendVerificationCode(final String verify, final int verifyType) {

        mvpView.showLoading();

        PhoneNumberRequest request = new PhoneNumberRequest();
        // Only the value goes into the request; verifyType is used solely to pick the field error
        // message for 28606.
        request.verify = verify;

        getDisposables().add(restApi.verifyPhoneNumber(request)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(response -> {

                    mvpView.hideLoading();

                    // each result code gets its own feedback
                    switch (response.code) {

                        case 28200:
                            // Token and value are stored together so the 28429 branch can confirm
                            // that a reused token belongs to the same value.
                            verifyToken = response.token;
                            verifyTokenFor = verify;
                            mvpView.navigateToOtp(verifyToken);
                            break;
                        case 28404:
                            mvpView.showError(R.string.login_not_found);
                            break;
                        case 28500:
                            mvpView.showError(R.string.server_issues);
                            break;
                        case 28400:
                            mvpView.showError(R.string.invalid_request);
                            break;
                        case 28605:
                            mvpView.showError(R.string.this_username_does_not_exists);
                            break;
                        case 28604:
                            mvpView.showError(R.string.user_doesnt_apply_new_rule);
                            break;
                        case 28606:
                            // type 1 is verification by phone number, anything else by e-mail
                            if (verifyType == 1) {
                                mvpView.showFieldError(R.string.phone_number_is_wrong);
                            } else {
                                mvpView.showFieldError(R.string.email_is_wrong);
                            }
                            break;
                        case 28429:
                            // Reuses the previously stored token only if it was issued for this
                            // same value; otherwise a generic error is shown.
                            if (verifyToken != null && verify != null && verify.equals(verifyTokenFor)) {
                                mvpView.navigateToOtp(verifyToken);
                            } else {
                                mvpView.showError(R.string.error_occurred);
                            }
                            break;
                        case 28423:
                            // The code modulo 1000 leaves its last three digits, so 28423 passes
                            // 423 and 28462 passes 462 to the view.
                            mvpView.showAttemptsError(response.code % 1000);
                            break;
                        case 28462:
                            mvpView.showAttemptsError(response.code % 1000);
                            break;
                        // Any body code not listed here, including unknown successes, gets the
                        // generic error.
                        default:
                            mvpView.showError(R.string.error_occurred);
                            break;
                    }

                }, e -> {

                    mvpView.hideLoading();

                    // Only connectivity failures show a message; any other error just hides
                    // loading and leaves the screen without feedback.
                    if (e instanceof NoConnectivityException) {
                        mvpView.showError(R.string.please_check_connection);
                    }

                    e.getMessage();


                }));


    }


}
