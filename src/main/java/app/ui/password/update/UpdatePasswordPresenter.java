/*
 * Presenter contract for loading the current account and submitting a password change for it.
 */
package app.ui.password.update;

import com.galdarel.messenger.data.db.table.Account;

import app.data.state.Presenter;

public interface UpdatePasswordPresenter<V extends UpdatePasswordView> extends Presenter<V> {

    void loadAccount();

    void changePassword(Account account, String oldPassword, String newPassword, String recoveryPass);
}
