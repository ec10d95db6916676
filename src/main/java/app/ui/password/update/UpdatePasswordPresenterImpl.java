/*
 * Loads the signed-in account, changes its password on the server, then updates the stored SIP
 * password. changePassword sends encoded old and new passwords, a recovery key and the private key
 * encrypted under the new password. A map step checks the response code, bumps a change counter
 * and writes the returned sipPass into the first stored account. It then pushes that account to
 * the remote service. The boolean result, or any thrown error, becomes a view message.
 */
package app.ui.password.update;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.ChangePasswordRequest;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import javax.inject.Inject;

public class UpdatePasswordPresenterImpl<V extends UpdatePasswordView> extends BasePresenter<V>
        implements UpdatePasswordPresenter<V> {

    @Inject
    public UpdatePasswordPresenterImpl(SchedulerProvider interactor, LocalStore settings, MessengerApi navigator) {
        super(interactor, settings, navigator);
    }

    @Override
    public void loadAccount() {
        // Looks up the account whose sipId matches the current user id from settings and hands it
        // to the view on the computation scheduler.
        String sipId = settings.getCurrentUserId();
        getDisposables().add(settings.getAccountBySipId(sipId).subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The raw Consumer receives Object, so the value is cast back to Account.
                        Account account = (Account) o;
                        view.onAccountLoaded(account);
                    }
                }));
    }

    @Override
    public void changePassword(Account account, String oldPassword, String newPassword, String recoveryPass) {
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.oldPass = DeviceUtils.encodePassword(oldPassword);
        request.newPass = DeviceUtils.encodePassword(newPassword);
        // The recovery key is the new password encrypted with recoveryPass. The private key parsed
        // from the account is re-encrypted with the new password, so both follow the change.
        request.recoveryKey = CryptoUtils.encryptToString(newPassword, recoveryPass);
        request.privateKey = CryptoUtils.encrypt(CryptoUtils.parsePrivateKey(account.privateKey), newPassword);

        getDisposables().add(navigator.changePassword(request)
                .map(response -> {
                    // 28200 marks a successful password change
                    if (response.code != 28200) {
                        throw new ApiException(response.code);
                    }
                    // The counter goes up only after the success-code check, so failed attempts
                    // are not counted.
                    int requestCount = AppHelper.getSettings().getNumberChangePass();
                    AppHelper.getSettings().setNumberChangePass(requestCount+1);
                    ArrayList<Account> accountList = (ArrayList<Account>) ((MessageDao) AppHelper.getDao()).getAccounts();
                    // This uses the first stored account, not the one passed in. An empty list
                    // throws inside map and ends in the manipulation_failed toast.
                    Account mAccount = accountList.get(0);
                    // An accountId below zero, or an updateAccount result below zero, skips the
                    // SIP update and returns false, which shows update_pass_failed.
                    if (mAccount.accountId > -1) {
                        mAccount.passwordSip = response.sipPass;
                        long result = ((MessageDao) AppHelper.getDao()).updateAccount(mAccount);
                        if (result > -1) {
                            if (view.getRemoteService() != null) {
                                try {
                                    view.getRemoteService().setSipAccount(mAccount.sipId, mAccount.passwordSip);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Service not available yet, retry after a delay
                                new Handler(Looper.getMainLooper()).postDelayed(new RegisterAccountRunnable(this, mAccount), 2000);
                            }
                            return true;
                        }
                    }

                    return false;
                }).subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(result -> {
                    if (result) {
                        view.showPasswordUpdated();
                    } else {
                        view.showError(view.resolveString(R.string.update_pass_failed));
                    }
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        ApiException apiException = (ApiException) throwable;
                        // 610: the old password was rejected
                        if (apiException.code == 610) {
                            // Only code 610 also dismisses the dialog; any other API code shows
                            // error_system through showError.
                            view.showErrorDialog(R.string.wrong_old_pass);
                            view.dismissDialog();
                        } else {
                            view.showError(view.resolveString(R.string.error_system));
                        }
                    } else if (throwable instanceof NoConnectivityException) {
                        view.showErrorDialog(R.string.please_check_connection);
                    } else {
                        view.showToastId(R.string.manipulation_failed);
                    }
                }));
    }
}
