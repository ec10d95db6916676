/*
 * View callbacks for the account screen: show an account or conversation, and signal that the
 * account has loaded.
 */
package app.home;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.BaseView;

public interface AccountView extends BaseView {
    void showAccount(Account account);

    void showConversation(Conversation conversation);

    void showAccountReady();
}
