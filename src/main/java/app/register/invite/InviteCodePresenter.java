/*
 * Submits an invite code, with no access token, and maps the API's numeric response code onto the
 * invite view. The request runs on the io scheduler, its callbacks arrive on the computation
 * scheduler, and the subscription is held in the presenter's disposables. One code passes the
 * whole response to onCodeVerified, and five others each show their own error. Failures are split
 * into no connectivity and everything else.
 */
package app.register.invite;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.register.InviteCodeRequest;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class InviteCodePresenter<V extends InviteCodeView> extends BasePresenter<V> implements InviteCodeContract<V> {

    @Inject
    public InviteCodePresenter(SchedulerProvider schedulerProvider,
                        LocalStore localStore,
                        MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    @Override
    public void checkInviteCode(String code) {
        // This method never calls showLoading itself; it only hides loading in both callbacks.
        InviteCodeRequest request = new InviteCodeRequest();
        request.code = code;
        getDisposables().add(messengerApi.checkInviteCode(request)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(response -> {
                    ((InviteCodeView)view).hideLoading();
                    // After loading is hidden, the rest is skipped when no view is attached, so no
                    // result or error message reaches a detached screen.
                    if(!isViewAttached()) return;
                    // Every error code here passes false for finish, unlike the alias screen's
                    // errors. A code not listed produces no view call beyond hideLoading.
                    switch (response.code) {
                        case 146200: {
                            ((InviteCodeView)view).onCodeVerified(response);
                            break;
                        }
                        case 146400: {
                            ((InviteCodeView)view).showError(R.string.invalid_invite_code_request_error, false);
                            break;
                        }
                        case 146404: {
                            ((InviteCodeView)view).showError(R.string.invite_code_not_found_error, false);
                            break;
                        }
                        case 146701: {
                            ((InviteCodeView)view).showError(R.string.invite_code_reach_limit_error, false);
                            break;
                        }
                        case 146702: {
                            ((InviteCodeView)view).showError(R.string.invite_code_expired_error, false);
                            break;
                        }
                        case 146703: {
                            ((InviteCodeView)view).showError(R.string.invite_code_out_of_limit_error, false);
                            break;
                        }
                    }
                }, throwable -> {
                    ((InviteCodeView)view).hideLoading();
                    // This is the same attachment guard as on the success path, and it is also
                    // applied after loading is hidden.
                    if(!isViewAttached()) return;
                    if (throwable instanceof NoConnectivityException) {
                        ((InviteCodeView)view).showToastId(R.string.please_check_connection);
                    } else {
                        ((InviteCodeView)view).showErrorDialog(R.string.error_occurred);
                    }
                })
        );
    }
}
