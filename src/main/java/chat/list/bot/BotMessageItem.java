/*
 * A search row for a single bot message and its conversation, reported as item type 11.
 */
package chat.list.bot;

import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Conversation;

import app.recent.item.ListItem;

public class BotMessageItem extends ListItem {
    public Conversation conversation;
    public BotMessage botMessage;

    @Override
    public int getItemType() {
        return 11;
    }
}
