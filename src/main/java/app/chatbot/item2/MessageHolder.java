/*
 * Keeps the message item that a BotFormItemView action callback belongs to; the reference is
 * final.
 */
package app.chatbot.item2;

import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;

import app.chatbot.itembot.binding.BotFormItemView;

public class MessageHolder implements BotFormItemView.ActionCallback {
   public final ItemBotMessage message;

   public MessageHolder(ItemBotMessage message) {
      this.message = message;
   }
}
