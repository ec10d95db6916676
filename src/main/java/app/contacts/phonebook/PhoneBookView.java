/*
 * Callbacks the phone book presenter makes: the contact found for a friend, the sectioned rows,
 * the empty state and an updated item count.
 */
package app.contacts.phonebook;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;

import app.contacts.phonebook.row.PhoneBookItem;
import app.data.state.BaseView;

import java.util.List;

public interface PhoneBookView extends BaseView {
    void showContact(Contacts contact, PhoneBookFriends friend);

    void showItems(List<PhoneBookItem> items);

    void showEmptyView();

    void showItemCount(int countUpdated);
}
