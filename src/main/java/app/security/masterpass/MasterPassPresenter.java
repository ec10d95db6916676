/*
 * Drives the two server steps of changing the master password. confirmPassword sends a hashed
 * password, turns any response code other than 29200 into an ApiException, and passes the response
 * plus the plain password to the view. changePassword decrypts the stored recovery key with the
 * old password, re-encrypts it under the new one, and sends it with the new password's hash and a
 * token. Both run the request on the io scheduler, register the subscription with the presenter's
 * disposables, and map failures to view errors by type.
 */
package app.security.masterpass;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.ConfirmPassRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdateMstPassRequest;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmPassResponse;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;

import javax.inject.Inject;

public class MasterPassPresenter<V extends MasterPassMvpView>
        extends BasePresenter<V>
        implements MasterPassMvpPresenter<V> {

    @Inject
    public MasterPassPresenter(final SchedulerProvider schedulerProvider,
                               final LocalStore localStore,
                               final MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    @Override
    public void confirmPassword(final String password, final int useMP) {
        // Only the hash of the password goes into the request; the plain value stays local for the
        // success callback.
        final ConfirmPassRequest confirmPassRequest = new ConfirmPassRequest();
        confirmPassRequest.useMP = useMP;
        confirmPassRequest.password = DeviceUtils.hashPassword(password);

        // validateConfirmResponse runs inside map, so a bad code is thrown there and arrives at
        // the error handler rather than the success one.
        getDisposables().add(
                navigator.confirmPassword(confirmPassRequest)
                        .map(model -> validateConfirmResponse(model))
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(model -> {
                            // The unhashed password goes to the view; changePassword needs the
                            // plain old password to decrypt the recovery key.
                            view.onPasswordConfirmed(model, password);
                        }, error -> {
                            // Loading is hidden before any failure reaches the view.
                            // Code 607 reports the wrong-master-password message through onError.
                            if (!isViewAttached()) return;
                            view.hideLoading();
                            // The ApiException code chooses the message: 605 shows
                            // msg_user_not_exist, 607 shows msg_mst_pass_wrong, and any other code
                            // shows the generic error_occurred.
                            if (error instanceof ApiException) {
                                switch (((ApiException) error).code) {

                                    case 605:
                                        view.showError(R.string.msg_user_not_exist);
                                        break;

                                    case 607:
                                        view.showError(R.string.msg_mst_pass_wrong);
                                        break;

                                    default:
                                        view.showError(R.string.error_occurred);
                                        break;
                                }
                            } else if (error instanceof NoConnectivityException) {
                                // No-connectivity errors go to the view's network handler; any
                                // other error type shows manipulation_failed as a message rather
                                // than an error.
                                view.onNetworkError();

                            } else {
                                view.showMessage(R.string.manipulation_failed);
                            }
                        }));
    }

    @Override
    public void changePassword(int useMP, String confirmPasswordInput, String newMMPassword, String key, String password) {
        String recoveryKeyEncrypted;
        String recoveryKeyDecrypted;

        // key is decrypted with the plain old password first; an empty result means that attempt
        // failed.
        recoveryKeyDecrypted = CryptoUtils.decryptToString(key, password);
        // Retry with the hashed password when the plain one does not decrypt the key
        if (recoveryKeyDecrypted.isEmpty()) {
            recoveryKeyDecrypted = CryptoUtils.decryptToString(key, DeviceUtils.hashPassword(password));
        }
        // If neither attempt yields text, the view is told and no request is sent.
        if (recoveryKeyDecrypted.isEmpty()) {
            view.showEmptyRecoveryKeyError();
            return;
        }

        // The recovered key is re-encrypted with the new plain password, while the server receives
        // only that password's hash.
        recoveryKeyEncrypted = CryptoUtils.encryptToString(recoveryKeyDecrypted, newMMPassword);

        final UpdateMstPassRequest updateMstPassRequest = new UpdateMstPassRequest();
        updateMstPassRequest.useMP = useMP;
        updateMstPassRequest.password = DeviceUtils.hashPassword(newMMPassword);
        // The token field carries confirmPasswordInput as given.
        updateMstPassRequest.token = confirmPasswordInput;
        updateMstPassRequest.recoveryKey = recoveryKeyEncrypted;
        getDisposables().add(
                navigator.updateMasterPassword(updateMstPassRequest)
                        .map(response -> {
                            // Any response code other than 29200 becomes an ApiException and goes
                            // to the error handler.
                            if (response.code != 29200) {
                                throw new ApiException(response.code);
                            }
                            return true;
                        })
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(result -> {
                            // result is always true here, since the map step either returns true
                            // or throws.
                            if (result) {
                                if (!isViewAttached()) return;
                                view.hideLoading();
                                view.onMasterPassChanged();
                            }
                        }, error -> {

                            if (!isViewAttached()) return;
                            view.hideLoading();
                            if (error instanceof ApiException) {
                                // Unlike confirmPassword, every ApiException code here shows the
                                // same generic error.
                                view.showError(R.string.error_occurred);
                            } else if (error instanceof NoConnectivityException) {
                                view.onNetworkError();
                            } else {
                                view.showMessage(R.string.manipulation_failed);
                            }
                        }));
    }

    /**
     * Shared by confirmPassword and ConfirmResponseMapper. It returns the same response object
     * when the code is 29200; otherwise it throws an ApiException carrying the received code, so
     * code 607 becomes ApiException(607).
     */
    public static ConfirmPassResponse validateConfirmResponse(ConfirmPassResponse response) throws Exception {
        if (response.code != 29200) {
            throw new ApiException(response.code);
        }
        return response;
    }
}
