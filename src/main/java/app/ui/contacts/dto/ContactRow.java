/*
 * List entry of kind 4 wrapping one contact; favorite starts false and is part of the row's
 * identity in the diff.
 */
package app.ui.contacts.dto;

import com.galdarel.messenger.data.db.table.Contacts;

public class ContactRow extends ListEntry {

    public Contacts contact;
    public Boolean favorite;

    public ContactRow(Contacts contacts) {
        favorite = false;
        contact = contacts;
    }

    @Override
    public int getKind() {
        return 4;
    }
}
