/*
 * A search row for one message with its conversation and contact, reported as item type 6;
 * MessageListItem holds several messages instead.
 */
package chat.list.message;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.recent.item.ListItem;

public class MessageItem extends ListItem {
    public Conversation conversation;
    public Contacts contact;
    public Messages message;

    @Override
    public int getItemType() {
        return 6;
    }
}
