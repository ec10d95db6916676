/*
 * List item of type 3 pairing a BotMessage and a Conversation with a MessageData payload.
 */
package app.chatbot.message;

import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.chatbot.model.MessageData;

public class DataMessageItem extends MessageItem {
   public Conversation conversation;
   public MessageData data;

   @Override
   public int getItemType() {
      return 3;
   }

   /**
    * The parameter named data is the BotMessage; data_ is what fills the data field.
    */
   public DataMessageItem(BotMessage data, Conversation conversation, MessageData data_) {
      this.message = data;
      this.conversation = conversation;
      this.data = data_;
   }
}
