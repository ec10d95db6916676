/*
 * Shared link click listener that forwards the TextView and link text to
 * ItemBotMessage.onLinkClicked.
 */
package app.chatbot.item2;

import android.widget.TextView;

import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;

import app.pin.widget.LinkListeners;

public final class TextViewSpanHandler implements LinkListeners.LinkClickListener {
   public static final TextViewSpanHandler INSTANCE = new TextViewSpanHandler();

   private TextViewSpanHandler() {
   }

   @Override
   public final boolean onLinkClick(TextView view, String text) {
      ItemBotMessage.onLinkClicked(view, text);
      // Returns false here, while the long-click handler returns true.
      return false;
   }
}
