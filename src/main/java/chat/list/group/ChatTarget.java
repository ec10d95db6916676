/*
 * A chat target made of a conversation or a contact, plus a count.
 */
package chat.list.group;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

public class ChatTarget {
    public Conversation conversation;
    public Contacts contact;
    public int count;

    /**
     * The target is empty only when both sides are null or have an id of -1 or lower; for example,
     * a null conversation with contact id 5 is not empty.
     */
    public boolean isEmpty() {
        boolean empty = conversation == null || conversation.id <= -1;
        empty &= contact == null || contact.id <= -1;
        return empty;
    }

    public ChatTarget() {
    }
}
