package app.contacts.presenter;

import com.galdarel.messenger.data.db.table.Contacts;

import app.data.state.Presenter;

/**
 * Contact-screen operations; results are delivered back through ContactsView callbacks.
 */
public interface ContactsPresenterContract<V extends ContactsView> extends Presenter<V> {

  void search(String cont);

  void updateContact(Contacts contact);

  void loadContacts(int channelId);

  void filterContacts(String cont);

  void removeContact(Contacts contact);

  void acceptRequest(Contacts contact);

  void rejectRequest(Contacts contact);

  void disableSync();
}
