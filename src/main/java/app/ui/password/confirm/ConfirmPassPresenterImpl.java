/*
 * Checks a typed password against the server and turns the outcome into view calls.
 * confirmPassword puts the useMP flag and the encoded password into a ConfirmPassRequest and sends
 * it through navigator. The response then goes through ConfirmPassResponseMapper, which calls
 * validateResponse so that any code other than the success value is thrown as an ApiException. On
 * success the view gets the token and the password; each error is sorted by its type and code into
 * a message.
 */
package app.ui.password.confirm;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.ConfirmPassRequest;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmPassResponse;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class ConfirmPassPresenterImpl<V extends ConfirmPassView> extends BasePresenter<V>
        implements ConfirmPassPresenter<V> {

    @Inject
    public ConfirmPassPresenterImpl(SchedulerProvider interactor, LocalStore settings, MessengerApi navigator) {
        super(interactor, settings, navigator);
    }

    @Override
    public void confirmPassword(int useMP, String password) {
        try {
            ConfirmPassRequest confirmPassRequest = new ConfirmPassRequest();
            confirmPassRequest.useMP = useMP;
            confirmPassRequest.password = DeviceUtils.encodePassword(password);
            // Work runs on the io scheduler and results arrive on the computation scheduler; the
            // subscription is added to getDisposables().
            getDisposables().add(navigator.confirmPassword(confirmPassRequest)
                    .map(ConfirmPassResponseMapper.INSTANCE).subscribeOn(interactor.io())
                    .observeOn(interactor.computation())
                    .subscribe(res -> {
                        // The view receives the password exactly as the caller passed it, not the
                        // encoded form sent in the request.
                        view.onPasswordConfirmed(res.token, password);
                    }, throwable -> {
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            // Example: code 610 shows msg_old_pass_wrong, 605 shows
                            // msg_user_not_exist, and any other API code falls to error_occurred.
                            switch (apiException.code) {
                                case 610:
                                    view.showErrorRes(R.string.msg_old_pass_wrong);
                                    break;
                                case 605:
                                    view.showErrorRes(R.string.msg_user_not_exist);
                                    break;
                                default:
                                    view.showErrorRes(R.string.error_occurred);
                                    break;
                            }

                        } else if (throwable instanceof NoConnectivityException) {
                            view.showConnectionError2();
                        } else {
                            view.showToastId(R.string.manipulation_failed);
                        }
                    }));
        } catch (Exception e) {
            // This only catches failures thrown while the request is built or subscribed, such as
            // from encodePassword; errors inside the stream reach the error handler above instead.
            e.printStackTrace();
        }

    }

    // 29200 marks a successful password check
    public static ConfirmPassResponse validateResponse(ConfirmPassResponse baseResponse)
            throws Exception {
        if (baseResponse.code != 29200) {
            throw new ApiException(baseResponse.code);
        }
        return baseResponse;
    }
}
