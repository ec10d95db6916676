/*
 * Binds one message item and one component to an ItemBotViewFileView callback; both references are
 * final and set only by the constructor.
 */
package app.chatbot.item2;

import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotViewFileView;
import com.galdarel.messenger.ui.chatbot.model.Component;

public class ComponentHolder implements ItemBotViewFileView.Callback {
   public final ItemBotMessage message;
   public final Component component;

   public ComponentHolder(ItemBotMessage message, Component component) {
      this.message = message;
      this.component = component;
   }
}
