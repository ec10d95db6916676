package turnoffpass.ui.callbacks;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdateMstPassRequest;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;

import javax.inject.Inject;

/**
 * Sends the master password typed on the turn-off screen to the server, the same request the
 * master-password setup sends, and closes the screen once the server accepts it.
 */
public class TurnOffPassPresenter<V extends TurnOffPassView> extends BasePresenter<V>
        implements TurnOffPassContract<V> {

    @Inject
    public TurnOffPassPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    /**
     * userId carries the confirm token and mst_token the current password, which is stored again
     * as the recovery key under the new master password.
     */
    @Override
    public void turnOffPass(int useMP, String userId, String password, String mst_token) {
        try {
            UpdateMstPassRequest request = new UpdateMstPassRequest();
            request.useMP = useMP;
            request.password = DeviceUtils.hashPassword(password);
            request.token = userId;
            request.recoveryKey = CryptoUtils.encryptToString(mst_token, password);

            getDisposables().add(messengerApi.updateMasterPassword(request)
                    .map(response -> {
                        if (response.code != 29200) {
                            throw new ApiException(response.code);
                        }
                        return true;
                    }).subscribeOn(interactor.io())
                    .observeOn(interactor.computation())
                    .subscribe(success -> {
                        if (!isViewAttached()) return;
                        view.getActivity().finish();
                    }, throwable -> {
                        if (!isViewAttached()) return;
                        if (throwable instanceof NoConnectivityException) {
                            view.showConnectionError();
                        } else {
                            view.showToastId(R.string.manipulation_failed);
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
