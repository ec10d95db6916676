/*
 * List item of type 8 that keeps the BotMessage handed to its constructor.
 */
package app.chatbot.message;

import com.galdarel.messenger.data.db.table.BotMessage;

public class LinkMessageItem extends MessageItem {
   public LinkMessageItem(BotMessage data) {
      this.message = data;
   }

   @Override
   public int getItemType() {
      return 8;
   }
}
