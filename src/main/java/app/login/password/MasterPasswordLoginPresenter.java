/*
 * Logs in with a master password. The password is hashed into the request, and the response code
 * is dispatched to view callbacks. On the success code, the returned recovery key and private key
 * are decrypted locally. The recovery key is tried against up to three secrets in turn, and the
 * private key is decrypted with whichever result the last attempt produced; an empty private key
 * counts as a decryption failure. The loader is shown before the request and is hidden first in
 * both the success and error handlers.
 */
package app.login.password;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.MasterPasswordRequest;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;

import javax.inject.Inject;

/**
 * MasterPasswordLoginPresenter
 *
 * @param <V> extends MasterPasswordLoginView
 */
public class MasterPasswordLoginPresenter<V extends MasterPasswordLoginView> extends BasePresenter<V> implements MasterPasswordLoginContract<V> {
    /**
     * Constructor class
     *
     * @param schedulerProvider SchedulerProvider
     * @param accountDao        LocalStore
     * @param messengerApi      MessengerApi
     */
    @Inject
    public MasterPasswordLoginPresenter(SchedulerProvider schedulerProvider,
                                        LocalStore accountDao, MessengerApi messengerApi) {
        super(schedulerProvider, accountDao, messengerApi);
    }

    /**
     * login
     *
     * @param masterPassword String
     * @param deviceId       String
     */
    @Override
    public void login(final String masterPassword, final String deviceId) {
        ((MasterPasswordLoginView) this.view).showLoading();
        MasterPasswordRequest masterPasswordRequest = new MasterPasswordRequest();
        // Only the hash is sent. The plain master password stays local: it is reused below as a
        // decryption secret and passed to onLoginSuccess.
        masterPasswordRequest.master_password = DeviceUtils.hash(masterPassword);

        getDisposables().add(restApi.loginWithMasterPassword(masterPasswordRequest)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(loginResponse1 -> {
                    ((MasterPasswordLoginView) MasterPasswordLoginPresenter.this.view).hideLoading();
                    // Codes without a case here fall to default, which returns with no message, so
                    // the only visible effect is the hidden loader.
                    switch (loginResponse1.code) {
                        case 28200:
                            String token = loginResponse1.token;
                            DataLoginRespone dataLoginRespone = loginResponse1.data;
                            String recoveryKey = dataLoginRespone.recoveryKey;
                            String privateKey = dataLoginRespone.privateKey;
                            // Try the plain password first, then the hashed password, then the hashed device id
                            String decryptedRecoveryKey = CryptoUtils.decryptToString(recoveryKey, masterPassword);
                            // An empty string marks a failed attempt, and the next secret is tried
                            // only then. For example, if the plain password fails but its hash
                            // succeeds, the device id is never used.
                            if (decryptedRecoveryKey.isEmpty()) {
                                decryptedRecoveryKey = CryptoUtils.decryptToString(recoveryKey, DeviceUtils.hash(masterPassword));
                                if (decryptedRecoveryKey.isEmpty()) {
                                    decryptedRecoveryKey = CryptoUtils.decryptToString(recoveryKey, DeviceUtils.hash(deviceId));
                                }
                            }
                            // This runs whatever the recovery-key attempts returned; only whether
                            // this result is empty decides between the two callbacks below.
                            String decryptedPrivateKey = CryptoUtils.decrypt(privateKey, decryptedRecoveryKey);
                            if (decryptedPrivateKey.isEmpty()) {
                                ((MasterPasswordLoginView) MasterPasswordLoginPresenter.this.view).showDecryptionError();
                                return;
                            } else {
                                ((MasterPasswordLoginView) MasterPasswordLoginPresenter.this.view).onLoginSuccess(token, decryptedPrivateKey, masterPassword);
                                return;
                            }
                        case 28404:
                            ((MasterPasswordLoginView) MasterPasswordLoginPresenter.this.view).showToastId(R.string.login_not_found);
                            return;
                        case 28607:
                            ((MasterPasswordLoginView) MasterPasswordLoginPresenter.this.view).showPasswordError(R.string.master_password_is_wrong);
                            return;
                        case 28605:
                            ((MasterPasswordLoginView) MasterPasswordLoginPresenter.this.view).showToastId(R.string.this_username_does_not_exists);
                            return;
                        case 28500:
                            ((MasterPasswordLoginView) MasterPasswordLoginPresenter.this.view).showToastId(R.string.server_issues);
                            return;
                        case 28604:
                            ((MasterPasswordLoginView) MasterPasswordLoginPresenter.this.view).showToastId(R.string.user_doesnt_apply_new_rule);
                            return;
                        case 28400:
                            ((MasterPasswordLoginView) MasterPasswordLoginPresenter.this.view).showToastId(R.string.invalid_request);
                            return;
                        default:
                            return;
                    }
                }, throwable -> {
                    ((MasterPasswordLoginView) MasterPasswordLoginPresenter.this.view).hideLoading();
                    // The loader is always hidden first; a connectivity failure shows the
                    // connection message, any other failure the server message.
                    if (throwable instanceof NoConnectivityException) {
                        ((MasterPasswordLoginView) MasterPasswordLoginPresenter.this.view).showConnectionError(R.string.please_check_connection);
                    } else {
                        ((MasterPasswordLoginView) MasterPasswordLoginPresenter.this.view).showToastId(R.string.server_issues);
                    }
                    throwable.getMessage();
                }));
    }
}
