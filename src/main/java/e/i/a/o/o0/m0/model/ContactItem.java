/*
 * List item of type 2 wrapping a single contact.
 */
package e.i.a.o.o0.m0.model;

import com.galdarel.messenger.data.db.table.Contacts;

public class ContactItem extends ListItem {

    public Contacts contact;

    @Override
    public int getType() {
        return 2;
    }
}
