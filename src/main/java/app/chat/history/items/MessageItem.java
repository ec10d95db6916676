/*
 * One ordinary message with the contact to show for its author, reported as MESSAGE.
 */
package app.chat.history.items;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Messages;

public class MessageItem extends ChatItem {
    @Override
    public int getType() {
        return MESSAGE;
    }

    public Messages message;
    public Contacts contact;
}
