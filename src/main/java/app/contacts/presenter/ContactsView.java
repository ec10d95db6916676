/*
 * Screen side of the contacts list: takes entries to show or refresh, and contact events tagged
 * with an integer code.
 */
package app.contacts.presenter;

import com.galdarel.messenger.data.db.table.Contacts;

import app.data.state.BaseView;
import app.ui.contacts.dto.ListEntry;

import java.util.List;

public interface ContactsView extends BaseView {

  void showContacts(List<ListEntry> contactList);

  void refreshContacts(List<ListEntry> contactList);

  void sendContactEvent(final int event, Contacts contact);
}
