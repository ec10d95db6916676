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

  // What the waiting-list rows call these by.

  /** The row's accept control: accept the received request. */
  default void onContactsClick(Contacts contact) {
    acceptRequest(contact);
  }

  /** The row's dismiss control: reject the received request. */
  default void onCancelClick(Contacts contact) {
    rejectRequest(contact);
  }

  /** Confirmed in the cancel-request dialog: withdraw the sent request. */
  default void onContactConfirmed(Contacts contact) {
    removeContact(contact);
  }
}
