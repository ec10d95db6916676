/*
 * Callbacks a presenter uses to drive the contact picker screen. These cover loading state,
 * contact lists and row lists with an append flag, search results, single-item updates and moves,
 * errors, removal notices, opening a conversation, and group creation results. getSelectedContacts
 * lets the presenter read back the current selection.
 */
package app.contacts.select;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.BaseView;
import app.contacts.select.row.ContactListItem;

import java.util.List;

public interface ContactPickerView extends BaseView {

   void showLoading();

   void showContacts(List<Contacts> contacts);

   void hideLoading();

   void notifyItemsMoved(int fromPosition, int toPosition, int index_of_last_user);

   void updateContact(int position, Contacts contact);

   void showError(String s);

   void showContactRemoved(Contacts contacts);

   void openConversation(Conversation conversation);

   void setSelectionEnabled(boolean selected);

   List<Contacts> getSelectedContacts();

    void showGroupCreated(List<Contacts> selected, String groupName, String description);

    void showItems(List<ContactListItem> items, boolean append);

    void showSearchResults(List<ContactListItem> searchResults, boolean searching);

   void showDiff(List<Contacts> newList, List<ContactListItem> oldList);

}
