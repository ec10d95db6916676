/*
 * List item of type 7 that wraps the BotMessage given to its constructor.
 */
package app.chatbot.message;

import com.galdarel.messenger.data.db.table.BotMessage;

public class FileMessageItem extends MessageItem {
   public FileMessageItem(BotMessage data) {
      this.message = data;
   }

   @Override
   public int getItemType() {
      return 7;
   }
}
