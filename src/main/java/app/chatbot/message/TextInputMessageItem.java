/*
 * List item of type 1 with no constructor, so message starts null.
 */
package app.chatbot.message;

public class TextInputMessageItem extends MessageItem {
   @Override
   public int getItemType() {
      return 1;
   }
}
