/*
 * List row of type 1 wrapping a DetailCall; it counts as active only when status is 1 or 3.
 */
package app.conversation.item;

import com.galdarel.messenger.data.db.table.DetailCall;

public class ConversationItem extends ListItem {
    public DetailCall conversation;
    public int status;
    @Override public int getType() {
        return 1;
    }

    public boolean isActive() {
        return status == 1 || status == 3;
    }
}
