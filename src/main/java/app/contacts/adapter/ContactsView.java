/*
 * Screen callbacks the contacts presenter drives: redrawing one row by position, opening a friend,
 * showing a list with its load-more flag and query, plus loading and empty states.
 */
package app.contacts.adapter;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;

import app.ui.contacts.dto.ListEntry;
import app.data.state.BaseView;

import java.util.List;

public interface ContactsView extends BaseView {

  void updateContactAt(Contacts c, int position);

  void showFriend(Contacts c, PhoneBookFriends phoneBookFriend);

  void showContacts(List<ListEntry> dataSet, boolean loadMore, String query);

  void showLoading();

  void hideLoading();

  void showEmptyState();
}
