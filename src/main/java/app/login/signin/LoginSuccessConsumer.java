/*
 * Retries the SIP sign-in once when the one-second timer from LoginPresenter fires, using the
 * presenter's view to reach the SIP service.
 */
package app.login.signin;

import android.os.RemoteException;

import com.galdarel.messenger.data.db.table.Account;

import io.reactivex.functions.Consumer;

public class LoginSuccessConsumer implements Consumer<Long> {

    public final LoginPresenter presenter;
    public final Account account;

    public LoginSuccessConsumer(LoginPresenter presenter, Account account) {
        this.presenter = presenter;
        this.account = account;
    }

    @Override
    public void accept(Long tick) throws Exception {
        // The tick value is ignored. If the service is still missing, nothing happens and no
        // further retry is scheduled.
        if (((LoginView) presenter.view).getSipService() != null) {
            try {
                ((LoginView) presenter.view).getSipService().login(account.sipId, account.passwordSip);
                ((LoginView) presenter.view).getSipService().setLoggedIn(true);
            } catch (RemoteException e) {
                // A RemoteException from the SIP service is only printed, so the login is not
                // marked as done.
                e.printStackTrace();
            }
        }
    }
}
