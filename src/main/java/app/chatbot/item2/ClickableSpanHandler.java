package app.chatbot.item2;

import android.widget.TextView;

import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;

import e.b.a.v.c_2;

public final class ClickableSpanHandler implements c_2.e_2 {
   public static final ClickableSpanHandler INSTANCE = new ClickableSpanHandler();

   private ClickableSpanHandler() {
   }

   @Override
   public final boolean a(TextView view, String text) {
      // Hands the long-clicked link to ItemBotMessage, then returns true.
      ItemBotMessage.onLinkLongClicked(view, text);
      // Returns true, unlike TextViewSpanHandler, which returns false for the plain click.
      return true;
   }
}
