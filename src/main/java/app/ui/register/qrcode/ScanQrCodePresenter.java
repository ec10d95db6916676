/*
 * Checks an invite code with the server and passes the outcome to the view. Loading is shown
 * before the request and dismissed when it finishes, whether it succeeds or fails. After that,
 * results are dropped if the view is no longer attached; otherwise one result or error method is
 * called.
 */
package app.ui.register.qrcode;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.register.InviteCodeRequest;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class ScanQrCodePresenter<V extends ScanQrCodeView> extends BasePresenter<V> implements ScanQrCodePresenterContract<V> {

    public String tag = "ScanQrCodePresenter";
    @Inject
    public ScanQrCodePresenter(SchedulerProvider interactor,
                        LocalStore localStore, MessengerApi navigator) {
        super(interactor, localStore, navigator);

    }

    @Override
    public void checkInviteCode(String code) {
        view.showLoading2();
        InviteCodeRequest request = new InviteCodeRequest();
        request.code = code;
        // The request subscribes on the io scheduler and results arrive on computation, where the
        // view calls run. The subscription is kept in getDisposables().
        getDisposables().add(navigator.checkInviteCode(request)
            .subscribeOn(interactor.io())
            .observeOn(interactor.computation())
            .subscribe(checkInviteCodeResponse->{
                view.dismissLoading();
                if (!isViewAttached()) {
                    return;
                }
                // Code 146200 passes the whole response to showInviteCodeResult. Codes 146404,
                // 146701, 146702 and 146703 each show their own error with the flag false. Any
                // other code shows nothing beyond the dismissed loading indicator.
                switch (checkInviteCodeResponse.code) {
                    case 146200:
                        view.showInviteCodeResult(checkInviteCodeResponse);
                        break;
                    case 146404:
                        view.showError(R.string.qr_code_not_found_error, false);
                        break;
                    case 146701:
                        view.showError(R.string.qr_code_has_reach_maximum, false);
                        break;
                    case 146702:
                        view.showError(R.string.qr_code_expired_error, false);
                        break;
                    case 146703:
                        view.showError(R.string.qr_code_out_of_limit_error, false);
                        break;
                    default:
                        break;
                }
            }, error->{
                view.dismissLoading();
                if (!isViewAttached()){
                    return;
                }

                // Connectivity failures get a dialog; any other error goes through showError with
                // a generic message.
                if (error instanceof NoConnectivityException) {
                    view.showErrorDialog(R.string.please_check_connection);
                } else {
                    view.showError(R.string.an_error_occurred, false);
                }
            })
        );
    }
}
