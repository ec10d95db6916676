/*
 * One bot-conversation message with the contact to show beside it, reported as BOT_MESSAGE.
 */
package app.chat.history.items;

import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Contacts;

public class BotMessageItem extends ChatItem {
    @Override
    public int getType() {
        return BOT_MESSAGE;
    }

    public BotMessage message;
    public Contacts contact;
}
