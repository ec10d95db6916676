/*
 * View type 1 chat entry holding peer, contact, pin and account; unlike the type 2 detail item it
 * has no poll, selection or timestamp.
 */
package app.chat.item2;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.MessagePin;

public class ContactMessageItem extends ChatItem {

    public Contacts peer;
    public Contacts contact;
    public MessagePin pin;
    public Account account;

    @Override
    public int getViewType() {
        return 1;
    }

}
