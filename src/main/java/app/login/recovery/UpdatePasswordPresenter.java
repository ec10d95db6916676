/*
 * Changes the password. The supplied key text is parsed into a private key and re-encrypted with
 * the new password. It is sent together with a recovery key derived from both passwords and with
 * encoded forms of both passwords. Nothing happens if no view is attached, and an empty key stops
 * the flow with a dedicated error before any crypto or network work. Each listed response code
 * maps to one view callback; unlisted codes and any failure other than lost connectivity show a
 * generic error.
 */
package app.login.recovery;

import android.text.TextUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdatePasswordRequest;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;

import java.security.PrivateKey;

import javax.inject.Inject;

/**
 * UpdatePasswordPresenter
 *
 * @param <V> extends UpdatePasswordView
 */
public class UpdatePasswordPresenter<V extends UpdatePasswordView> extends BasePresenter<V>
        implements UpdatePasswordContract<V> {
    /**
     * Constructor class
     *
     * @param schedulerProvider SchedulerProvider
     * @param localStore        LocalStore
     * @param messengerApi      MessengerApi
     */
    @Inject
    public UpdatePasswordPresenter(SchedulerProvider schedulerProvider, LocalStore localStore,
                                   MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    /**
     * updatePassword
     *
     * @param newPassword String
     * @param token       String
     * @param deviceKey   String
     * @param oldPassword String
     */
    @Override
    public void updatePassword(String newPassword, String token,
                               String deviceKey, String oldPassword) {
        // The view must be attached when this is called; otherwise the method returns before
        // showing loading or sending anything.
        if (!isViewAttached()) {
            return;
        }
        view.showLoading();
        PrivateKey decryptedKey;
        // TextUtils.isEmpty treats both null and the empty string as missing, so either one hides
        // the loader and reports the empty-key error.
        if (TextUtils.isEmpty(deviceKey)) {
            view.hideLoading();
            view.showEmptyRecoveryKeyError();
            return;
        } else {
            // The parsed key is used only for the re-encryption below; the deviceKey text itself
            // is never sent.
            decryptedKey = CryptoUtils.parsePrivateKey(deviceKey);
        }
        // privateKey is the parsed key encrypted under the new password; recoveryKey is the new
        // password encrypted under the old (master) password.
        final String privateKey = CryptoUtils.encrypt(decryptedKey, newPassword);
        final String recoveryKey = CryptoUtils.encryptToString(newPassword, oldPassword);

        UpdatePasswordRequest updatePasswordRequest = new UpdatePasswordRequest();
        updatePasswordRequest.token = token;
        updatePasswordRequest.recovery_key = recoveryKey;
        // Both passwords are sent only as hashes (the login password as login sends it, the master
        // password as the master-password login sends it); the plain values are used only for the
        // key material above.
        updatePasswordRequest.new_password = DeviceUtils.encodePassword(newPassword);
        updatePasswordRequest.private_key = privateKey;
        updatePasswordRequest.master_password = DeviceUtils.hash(oldPassword);

        getDisposables().add(restApi.updatePassword(updatePasswordRequest)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(baseResponse -> {
                    view.hideLoading();
                    // Every branch makes one view call and returns. For example, 27600 is handled
                    // here but not by the master-password login, while 28607, which that login
                    // shows as a wrong password, falls to the default error_occurred message here.
                    switch (baseResponse.code) {
                        case 28200:
                            view.onUpdateSuccess();
                            return;
                        case 28400:
                            view.showErrorMessage(R.string.invalid_request);
                            return;
                        case 28404:
                            view.showErrorMessage(R.string.login_not_found);
                            return;
                        case 28500:
                            view.showErrorMessage(R.string.server_issues);
                            return;
                        case 28604:
                            view.showErrorMessage(R.string.user_doesnt_apply_new_rule);
                            return;
                        case 27600:
                            view.showErrorMessage(R.string.transaction_has_been_expire);
                            return;
                        case 28605:
                            view.showErrorMessage(R.string.this_username_does_not_exists);
                            return;
                        default:
                            view.showErrorMessage(R.string.error_occurred);
                            return;
                    }
                }, throwable -> {
                    // As in the success path, loading is hidden before the message, so the loader
                    // is gone whichever message follows.
                    view.hideLoading();
                    if (throwable instanceof NoConnectivityException) {
                        view.showErrorMessage(R.string.please_check_connection);
                    } else {
                        view.showErrorMessage(R.string.error_occurred);
                    }
                    throwable.getMessage();
                }));
    }
}
