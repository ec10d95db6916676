/*
 * A search row that groups several bot messages under one conversation, reported as item type 12.
 */
package chat.list.bot;

import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Conversation;

import app.recent.item.ListItem;

import java.util.List;

public class BotMessagesItem extends ListItem {
    public Conversation conversation;
    public List<BotMessage> botMessages;

    @Override
    public int getItemType() {
        return 12;
    }
}
