/*
 * Operations a contacts screen asks of its presenter: loading, searching and filtering the list,
 * plus adding, unfriending, blocking or refreshing single contacts, bound to a ContactsView type.
 */
package app.contacts.adapter;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;

import app.data.state.Presenter;

public interface ContactsMvpPresenter<V extends ContactsView> extends Presenter<V> {

  void loadContacts();

  void refreshContact(Contacts c);

  void addFriend(Contacts contact);

  void unfriend(Contacts contact);

  void searchContacts(String queryString);

  void blockContact(Contacts contact);

  void updateFriend(PhoneBookFriends friend);

  void filterContacts(String query);
}
