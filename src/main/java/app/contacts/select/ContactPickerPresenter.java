/*
 * Presenter contract for the contact picker, bound to a ContactPickerView. It covers selecting and
 * removing contacts, adding or removing group members, creating or updating a group, paging, and
 * setting the search query. Two default methods map the adapter's names onto getSelectedCount and
 * isSearching.
 */
package app.contacts.select;

import com.galdarel.messenger.data.db.table.Contacts;

import app.data.state.Presenter;

import java.util.List;

public interface ContactPickerPresenter<V extends ContactPickerView> extends Presenter<V> {

    void onContactsSelected(List<Contacts> contacts);

    void removeContacts(List<Contacts> contacts);

    void removeContactsFromGroup(long groupId, List<Contacts> contacts);

    void addContactsToGroup(long groupId, List<Contacts> contacts);

    void loadGroup(long groupId);

    void selectContact(Contacts contact);

    void loadNextPage();

    boolean isSearching();

    void setQuery(String s);

    void createGroup(String groupName, String description, List<Contacts> contacts);

    void updateGroupMembers(long selectedGroup, List<Contacts> selectedContacts);

    int getSelectedCount();

    /** The picker adapter's names for the two values above the limit check reads. */
    default int getMemberCount() {
        return getSelectedCount();
    }

    /**
     * Returns whatever isSearching returns, so an implementation that overrides isSearching
     * changes this result as well.
     */
    default boolean canExceedMemberLimit() {
        return isSearching();
    }
}
