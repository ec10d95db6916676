/*
 * Requests the username lookup and passes every reply through UserNameResponseMapper, so any body
 * code other than 28200 fails the stream as an ApiException. Success and failure are then routed
 * to the view. A good reply navigates to verification with the server's use_mp flag and
 * verify_type, unless verify_type is 0. Failures are split into ApiException codes, connectivity
 * loss and everything else. Both callbacks return early once the view has detached, so no view
 * method is called after detaching.
 */
package app.login.username;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UserNameRequest;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.UserNameResponse;

import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.data.state.BasePresenter;
import app.scheduler.SchedulerProvider;
import app.database.LocalStore;
import app.util.AppState;

import java.net.HttpURLConnection;

import javax.inject.Inject;

public class UserNamePresenterImpl<V extends UserNameView>
        extends BasePresenter<V> implements UserNamePresenter<V> {

    @Inject
    public UserNamePresenterImpl(SchedulerProvider schedulerProvider,
                                 LocalStore localStore,
                                 MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    @Override
    public void submitUserName(final String username) {

        mvpView.showLoading();
        // Set before the request starts, so AppState.sessionId holds the username even when the
        // lookup fails.
        AppState.sessionId = username;

        try {

            UserNameRequest request = new UserNameRequest();
            // The call passes only false; the username reaches the next screen solely through
            // navigateToVerify.
            getDisposables().add(restApi.getUserName(false)
                    .map(UserNameResponseMapper.INSTANCE)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.computation())
                    .subscribe(response -> {
                        // ignore the result once the view is detached
                        if (!isViewAttached()) {
                            return;
                        }

                        mvpView.hideLoading();

                        boolean usePm = response.use_mp;
                        int verifyType = response.verify_type;

                        // A verify_type of 0 counts as a failure even though the body code was
                        // 28200.
                        if (verifyType != 0) {
                            mvpView.navigateToVerify(usePm, verifyType, username);
                        } else {
                            mvpView.showError(R.string.error_occurred);
                        }
                    }, e -> {

                        // ignore the failure once the view is detached
                        if (!isViewAttached()) {
                            return;
                        }

                        mvpView.hideLoading();

                        // show a different error depending on the failure
                        if (e instanceof ApiException) {


                            // Plain HTTP statuses and the codes 604, 605 and 616 are matched here.
                            // 403 and 605 share one message, as do 604 and 616.
                            switch (((ApiException) e).code) {


                                case HttpURLConnection.HTTP_NOT_FOUND:
                                    mvpView.showError(R.string.login_not_found);
                                    break;
                                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                                    mvpView.showError(R.string.server_issues);
                                    break;
                                case HttpURLConnection.HTTP_BAD_REQUEST:
                                    mvpView.showError(R.string.invalid_request);
                                    break;
                                case HttpURLConnection.HTTP_FORBIDDEN:
                                    mvpView.showError(R.string.this_username_does_not_exists);
                                    break;
                                case 605:
                                    mvpView.showError(R.string.this_username_does_not_exists);
                                    break;
                                case 604:
                                    mvpView.showError(R.string.user_block_forgot_pass);
                                    break;
                                case 616:
                                    mvpView.showError(R.string.user_block_forgot_pass);
                                    break;
                                default:
                                    mvpView.showError(R.string.error_occurred);
                                    break;
                            }

                        } else if (e instanceof NoConnectivityException) {
                            mvpView.showError(R.string.please_check_connection);
                        } else {
                            // Anything that is neither an ApiException nor a connectivity failure
                            // lands here, such as other exceptions thrown inside the stream.
                            mvpView.showError(R.string.manipulation_failed);
                        }

                    }));
        } catch (Exception e) {
            // Only exceptions thrown while building and subscribing the stream reach this catch;
            // request errors arrive in the error callback.
            e.printStackTrace();
        }

    }

    /**
     * Success is signalled by the body code 28200, not the HTTP status; any other code becomes an
     * ApiException carrying it, which keeps its last three digits: 28605 gives code 605.
     */
    public static UserNameResponse validateResponse(UserNameResponse response) throws Exception {

        // check for error code to be success for business logic error
        if (response.code != 28200) {

            // surface the business error code as an exception
            throw new ApiException(response.code);
        } else {

            return response;
        }
    }
}
