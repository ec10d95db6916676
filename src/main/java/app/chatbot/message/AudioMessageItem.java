/*
 * List item of type 5 that wraps the BotMessage passed to its constructor.
 */
package app.chatbot.message;

import com.galdarel.messenger.data.db.table.BotMessage;

public class AudioMessageItem extends MessageItem {
   public AudioMessageItem(BotMessage data) {
      this.message = data;
   }

   @Override
   public int getItemType() {
      return 5;
   }
}
