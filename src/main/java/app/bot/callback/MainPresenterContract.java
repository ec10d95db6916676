package app.bot.callback;

import android.content.Context;
import android.content.Intent;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;

import app.data.state.BaseView;
import app.data.state.Presenter;

/**
 * Contacts screen operations. Most start background work and deliver results to the attached view
 * later. updateContactAlias changes the alias only for changeType "9" or "8".
 */
public interface MainPresenterContract<V extends BaseView> extends Presenter<V> {
    void loadUnreadContacts();

    void loadAccount();

    void loadConversations();

    void handleDialogDismissed();

    void loadUnreadCount();

    void loadUnreadCalls();

    void syncData();

    void onContactsTabSelected();

    void loadUnreadMessages();

    void sendTextMessage(String messageContent);

    void checkState();

    void onContactsSynced();

    void openConversation(String convIdentity, String title);

    void addFriendContact(PhoneBookFriends contactBookFriend);

    void saveContactSort(int type);

    void saveContactFilter(int type);

    boolean isAccountSet();

    void updateContactAlias(Contacts contact, String changeType, boolean selected);

    void sendSharedFiles(Context context, Intent intent, boolean hasMultipleFiles);

    void setSyncEnabled(boolean status);
}
