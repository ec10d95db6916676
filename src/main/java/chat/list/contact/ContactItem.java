/*
 * A search row that wraps one contact record, reported as item type 8.
 */
package chat.list.contact;

import com.galdarel.messenger.data.db.table.Contacts;

import app.recent.item.ListItem;

public class ContactItem extends ListItem {
    public Contacts contact;

    @Override
    public int getItemType() {
        return 8;
    }
}
