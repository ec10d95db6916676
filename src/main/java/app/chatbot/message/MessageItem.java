/*
 * Base for chat list items: a BotMessage plus an integer view type from getItemType.
 */
package app.chatbot.message;

import com.galdarel.messenger.data.db.table.BotMessage;

import app.data.state.CopyableObject;

public abstract class MessageItem extends CopyableObject {
   public BotMessage message;

   public abstract int getItemType();
}
