/*
 * List item of type 6 that stores the BotMessage passed to its constructor.
 */
package app.chatbot.message;

import com.galdarel.messenger.data.db.table.BotMessage;

public class VideoMessageItem extends MessageItem {
   public VideoMessageItem(BotMessage data) {
      this.message = data;
   }

   @Override
   public int getItemType() {
      return 6;
   }
}
