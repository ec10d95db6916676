/*
 * Forwards actions from a bordered item view to the listener of the message item it was built for.
 */
package app.chatbot.item2;

import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotBorderView;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;

public class BorderActionHandler implements ItemBotBorderView.Callback {
   public final ItemBotMessage message;

   @Override
   public void onAction(Action action) {
      // The listener is read on each call, so one set after construction is used; with none set,
      // the action is dropped.
      ItemBotMessage.ActionListener listener = this.message.actionListener;
      if (listener != null) {
         listener.onAction(action);
      }

   }

   public BorderActionHandler(ItemBotMessage message) {
      this.message = message;
   }
}
