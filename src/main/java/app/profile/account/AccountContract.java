/*
 * Presenter operations for the account screen: fetch a missing avatar, load and refresh the
 * account, and start verification.
 */
package app.profile.account;

import com.galdarel.messenger.data.db.table.Account;

import app.data.state.Presenter;

public interface AccountContract<V extends AccountView> extends Presenter<V> {
    void loadAvatar(Account account);

    void loadAccount();

    void requestVerification(int code);
}
