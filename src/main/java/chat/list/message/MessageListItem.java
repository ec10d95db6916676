/*
 * A search row for a conversation with its matching messages, plus an unreadCount that
 * MessageListHolder shows as the result count. Item type 7.
 */
package chat.list.message;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.recent.item.ListItem;

import java.util.List;

public class MessageListItem extends ListItem {
    public Conversation conversation;
    public Contacts contact;
    public List<Messages> messages;
    public int unreadCount;

    @Override
    public int getItemType() {
        return 7;
    }
}
