/*
 * Shared link long-click listener that passes the TextView and link text to
 * ItemBotMessage.onLinkLongClicked.
 */
package app.chatbot.item2;

import android.widget.TextView;

import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;

import app.pin.widget.LinkListeners;

public final class ClickableSpanHandler implements LinkListeners.LinkLongClickListener {
   public static final ClickableSpanHandler INSTANCE = new ClickableSpanHandler();

   private ClickableSpanHandler() {
   }

   @Override
   public final boolean onLinkLongClick(TextView view, String text) {
      ItemBotMessage.onLinkLongClicked(view, text);
      // Returns true, whereas the plain click handler returns false.
      return true;
   }
}
