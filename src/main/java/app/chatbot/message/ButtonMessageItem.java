/*
 * List item of type 4 that carries a BotMessage plus its Conversation; both are set once by the
 * constructor but remain mutable public fields.
 */
package app.chatbot.message;

import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Conversation;

public class ButtonMessageItem extends MessageItem {
   public Conversation conversation;

   @Override
   public int getItemType() {
      return 4;
   }

   public ButtonMessageItem(BotMessage data, Conversation conversation) {
      this.message = data;
      this.conversation = conversation;
   }
}
