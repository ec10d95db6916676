/*
 * List row of type 2 that carries one Contacts record for display.
 */
package app.conversation.item;

import com.galdarel.messenger.data.db.table.Contacts;

public class ContactItem extends ListItem {

    public Contacts contact;

    @Override public int getType() {
        return 2;
    }
}
