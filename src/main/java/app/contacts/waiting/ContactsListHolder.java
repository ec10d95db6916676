/*
 * Bundles a contacts-list fragment with an offset and a length; the constructor takes int values
 * and widens them into the long fields.
 */
package app.contacts.waiting;

import com.galdarel.messenger.ui.contactsWaitingList.contactsList.ContactsListFragment;

public class ContactsListHolder {
    public ContactsListFragment fragment;
    public long offset;
    public long length;
    public ContactsListHolder(ContactsListFragment fragment, int offset, int length) {
        this.fragment = fragment;
        this.offset = offset;
        this.length = length;
    }
}
