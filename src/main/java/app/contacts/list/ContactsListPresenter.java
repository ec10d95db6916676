/*
 * Operations the contacts list presenter offers its view: loading state, counts, search, row
 * clicks, invites and dismissals of phone book friends, and refreshing or clearing the list.
 */
package app.contacts.list;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;

import app.data.state.Presenter;

public interface ContactsListPresenter<V extends ContactsListView> extends Presenter<V> {

    void showLoading();

    void hideLoading();

    boolean isLoading();

    void setEmptyState(boolean hideEmpty);

    int getContactCount();

    int getFriendCount();

    void loadContacts();

    void searchContacts(String query);

    /**
     * Typed search text goes straight to searchContacts.
     */
    default void submitText(String text) {
        searchContacts(text);
    }

    void updateContactStatus(String sipId, int status, boolean about);

    void onContactClicked(Contacts item);

    void onPhoneBookFriendClicked(PhoneBookFriends item);

    /**
     * By default, opening a chat only stores pos as the phone book filter through
     * savePhoneBookFilter.
     */
    default void openChat(int pos) {
        savePhoneBookFilter(pos);
    }

    void removeItem(int pos);

    void showRequests();

    void refreshList();

    void inviteFriend(PhoneBookFriends phoneBookFriends);

    void dismissFriend(PhoneBookFriends phoneBookFriends);

    void clearList();

    void savePhoneBookFilter(int filter);

    /** Stamps the contact's rows as online now and redraws them. */
    void showError(String sipId);

    /** The contacts tab's name for showError(sipId), on a contact-changed event. */
    default void updateContact(String sipId) {
        showError(sipId);
    }
}
