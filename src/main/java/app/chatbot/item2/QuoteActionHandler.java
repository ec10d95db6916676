/*
 * Passes actions from a quotes view on to the listener of the message item it was created with.
 */
package app.chatbot.item2;

import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotQuotesView;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;

public class QuoteActionHandler implements ItemBotQuotesView.Callback {
   public final ItemBotMessage message;

   @Override
   public void onQuoteAction(Action action) {
      // The listener is fetched on every call, so a later assignment takes effect; if it is null,
      // the action is silently ignored.
      ItemBotMessage.ActionListener listener = this.message.actionListener;
      if (listener != null) {
         listener.onAction(action);
      }

   }

   public QuoteActionHandler(ItemBotMessage message) {
      this.message = message;
   }
}
