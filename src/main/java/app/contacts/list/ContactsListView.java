/*
 * Callbacks the contacts presenter drives on its screen: contact and phone book friend menus,
 * replacing the list entries, the refresh indicator and empty state, the merge dialog, and opening
 * conversations by id or by object.
 */
package app.contacts.list;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;

import app.data.state.BaseView;
import app.ui.contacts.dto.ListEntry;

import java.util.List;

public interface ContactsListView extends BaseView {
    void showContactMenu(int index, Contacts item);

    void showFriendMenu(int index, PhoneBookFriends friend);

    void setItems(List<ListEntry> items);

    void setRefreshing(boolean refreshing);

    void showEmptyView();

    void hideEmptyView();

    void showItems(List<ListEntry> items);

    void showMergeDialog(Contacts contact, PhoneBookFriends phoneBookFriend);

    void openConversation(long conId);

    void showConversation(Conversation conversation);

    String getString2(int resId);
}
