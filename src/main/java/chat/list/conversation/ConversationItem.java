/*
 * A conversation search row; ConversationHolder reads isSingle and up to two contacts to pick its
 * avatar. Item type 9.
 */
package chat.list.conversation;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.recent.item.ListItem;

public class ConversationItem extends ListItem {
    public Conversation conversation;
    public Contacts contact;
    public Contacts secondContact;
    public boolean isSingle;

    @Override
    public int getItemType() {
        return 9;
    }
}
