/*
 * List item reporting type -1, outside the 0 to 8 used by the other items here.
 */
package app.chatbot.message;

public class UnknownMessageItem extends MessageItem {
   @Override
   public int getItemType() {
      return -1;
   }
}
