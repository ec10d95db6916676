/*
 * List item of type 2 whose conversation, text and message all start null.
 */
package app.chatbot.message;

import com.galdarel.messenger.data.db.table.Conversation;

public class TextMessageItem extends MessageItem {
   public Conversation conversation;
   public String text;

   @Override
   public int getItemType() {
      return 2;
   }
}
