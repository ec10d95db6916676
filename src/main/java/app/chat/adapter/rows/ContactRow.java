/*
 * Search result row for a contact match, reporting type 3; holds the conversation, whose id
 * identifies it when diffing.
 */
package app.chat.adapter.rows;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

public class ContactRow extends SearchRow {
    public Conversation conversation;
    public Contacts contacts;

     @Override
    public int getType() {
        return 3;
    }
}
