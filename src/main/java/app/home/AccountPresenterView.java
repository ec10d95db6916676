/*
 * Presenter operations for the account screen: avatar loading, server sync, account and
 * conversation loading, and theme mode storage.
 */
package app.home;

import com.galdarel.messenger.data.db.table.Account;

import app.data.state.BaseView;
import app.data.state.Presenter;

public interface AccountPresenterView<V extends BaseView> extends Presenter<V> {
    void loadAvatar(Account account);

    void saveMode(int mode);

    void syncContactDetails();

    void loadAccount();

    int getMode();

    void loadConversation();
}
