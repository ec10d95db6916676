/*
 * Search row of type 2 for a conversation, carrying its contact record, the unread count compared
 * when diffing, message rows and alias strings.
 */
package app.chat.adapter.rows;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import java.util.List;

public class ConversationRow extends SearchRow {
    public Conversation conversation;
    public Contacts contacts;
    public int unreadCount;
    public List<MessageRow> messages;
    public List<String> aliases;

    @Override
    public int getType() {
        return 2;
    }
}
