/*
 * Sends a registration request built from the user name, an encoded password and an invite code,
 * then maps the server's result code onto the view. A loading indicator is shown before the call
 * and dismissed in both the success and error paths. After that, a single view method reports the
 * outcome.
 */
package app.ui.register.account;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.register.CheckUserNameAndPasswordRequest;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;

import javax.inject.Inject;

public class RegisterAccountPresenter<V extends RegisterAccountView> extends BasePresenter<V> implements RegisterAccountPresenterContract<V> {

    public String pendingUserName = "";
    public String pendingPassword = "";
    public String pendingInviteCode = "";

    public String tag = "RegisterAccountPresenter";
    @Inject
    public RegisterAccountPresenter(SchedulerProvider interactor, LocalStore localStore, MessengerApi navigator) {
        super(interactor, localStore, navigator);
    }

    @Override
    public void register(
        String inviteCode,
        String userName,
        String password
    ) {
        view.showLoading2();
        CheckUserNameAndPasswordRequest request = new CheckUserNameAndPasswordRequest();
        request.userName = userName;
        // The password goes through DeviceUtils.encodePassword before it is placed in the request;
        // the user name is sent as given.
        request.password = DeviceUtils.encodePassword(password);
        // The subscription is kept in getDisposables(). Results are observed on the computation
        // scheduler, so the view calls in both handlers run there.
        getDisposables().add(navigator.checkUserNameAndPassword(inviteCode, request)
            .observeOn(interactor.computation())
            .subscribeOn(interactor.io())
            .subscribe(checkUserNameAndPasswordResponse -> {
                view.dismissLoading();
                // Only four codes are handled: 148200 reports success, 148702 shows a user-name
                // error with showReInput false, and 148600 and 148701 show errors with showReInput
                // true. Any other code only dismisses the loading indicator.
                switch (checkUserNameAndPasswordResponse.code) {
                    case 148200:
                        view.onRegisterSuccess();
                        break;
                    case 148702:
                        view.showError(R.string.user_name_has_been_exists, false);
                        break;
                    case 148600:
                        view.showError(R.string.transaction_is_expired_error, true);
                        break;
                        case 148701:
                        view.showError(R.string.input_reach_limit_error, true);
                        break;
                }
            }, throwable -> {
                view.dismissLoading();
                // A NoConnectivityException shows a dialog asking the user to check the
                // connection; every other failure shows a generic error toast.
                if(throwable instanceof NoConnectivityException){
                    view.showErrorDialog(R.string.please_check_connection);
                }
                else {
                    view.showToastId(R.string.error_occurred);
                }
            })

        );

    }
}
