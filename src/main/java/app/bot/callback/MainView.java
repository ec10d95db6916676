/*
 * Contract for the main screen, through which a presenter pushes account data, titles with a
 * status, conversations, recent files, messages, phone-book friend matches, contact selection,
 * unread counts and list refresh requests; it adds these to BaseView.
 */
package app.bot.callback;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.BaseView;

import java.util.List;

public interface MainView extends BaseView {
    void showMessageRes(int stringId);

    void showNoNetwork();

    void showAccount(Account account);

    void showTitle(String title, int status);

    void showConversation(Conversation conversation);

    void showRecentFiles(List<RecentFile> recentFiles);

    void showMessage(Messages message);

    void showFriendMatch(Contacts contact, PhoneBookFriends friend);

    void setContactSelected(Contacts contact, boolean selected);

    void updateAccount(Account account);

    void refreshList();

    void refreshConversations();

    /**
     * The total unread count arrives together with the id of the conversation it concerns.
     */
    void updateUnread(int totalUnread, long convId);

    /** A recent file reached status 10 (opened, its message marked read). */
    void onRecentFileUpdated();
}
