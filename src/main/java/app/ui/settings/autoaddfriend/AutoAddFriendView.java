/*
 * Screen callbacks for showing the stored account and setting the auto add friend switch.
 */
package app.ui.settings.autoaddfriend;

import com.galdarel.messenger.data.db.table.Account;

import app.data.state.BaseView;

public interface AutoAddFriendView extends BaseView {

    void showAccount(Account account);

    void setAutoAddFriend(boolean autoAddFriend);
}
