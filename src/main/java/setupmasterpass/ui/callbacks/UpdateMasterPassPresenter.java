/*
 * Builds an update request from the new password and sends it through MessengerApi, then reports
 * the outcome to the attached view. The password goes out only as a hash, and mst_token is passed
 * with the new password through CryptoUtils.encryptToString and sent as recoveryKey. The call runs
 * on the io scheduler and its results arrive on the computation scheduler. The subscription joins
 * the presenter's disposables.
 */
package setupmasterpass.ui.callbacks;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdateMstPassRequest;

import app.database.LocalStore;
import app.data.state.BasePresenter;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class UpdateMasterPassPresenter<V extends UpdateMasterPassView>
        extends BasePresenter<V> implements UpdateMasterPassContract<V> {

    @Inject
    public UpdateMasterPassPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    @Override
    public void updateMasterPass(int useMP, String token, String new_password, String mst_token) {
        // Any exception while hashing, encrypting, building or subscribing is only printed. No
        // request is sent and the view is not told.
        try {
            UpdateMstPassRequest request = new UpdateMstPassRequest();
            request.useMP = useMP;
            request.password = DeviceUtils.hashPassword(new_password);
            request.token = token;
            request.recoveryKey = CryptoUtils.encryptToString(mst_token, new_password);

            getDisposables().add(messengerApi.updateMasterPassword(request)
                    .map(response -> {
                        // any code other than 29200 is treated as a server error
                        if (response.code != 29200) {
                            // Throwing here sends the response to the error handler below instead
                            // of to showSuccess.
                            throw new ApiException(response.code);
                        }
                        return true;
                    }).subscribeOn(interactor.io())
                    .observeOn(interactor.computation())
                    .subscribe(success -> {
                        // The map only ever emits true, so this branch runs for every accepted
                        // response.
                        if (success) {
                            view.showSuccess();
                        }
                    }, throwable -> {
                        if (throwable instanceof ApiException) {
                            int code = ((ApiException) throwable).code;
                            // Every ApiException produces the same generic error_occurred toast.
                            String message = view.getContext().getString(R.string.error_occurred);
                            view.showToast(message);
                        } else if (throwable instanceof NoConnectivityException) {
                            // A connectivity failure gets its own view method, and any other
                            // failure shows manipulation_failed.
                            view.showConnectionError();
                        } else view.showToastId(R.string.manipulation_failed);

                    }));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
