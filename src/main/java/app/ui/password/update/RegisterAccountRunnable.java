/*
 * Deferred task that sends the account's sipId and passwordSip to the view's remote service if one
 * exists when it runs; a RemoteException is only printed.
 */
package app.ui.password.update;

import android.os.RemoteException;

import com.galdarel.messenger.data.db.table.Account;

public class RegisterAccountRunnable implements Runnable {

    public final Account account;
    public final UpdatePasswordPresenterImpl presenter;

    public RegisterAccountRunnable(UpdatePasswordPresenterImpl presenter, Account account) {
        this.presenter = presenter;
        this.account = account;
    }

    public void run() {
        try {
            // If the service is still null at run time, nothing is sent and the task is not posted
            // again.
            if(presenter.view.getRemoteService() != null) {
                presenter.view.getRemoteService().setSipAccount(account.sipId, account.passwordSip);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
