package app.chatbot.item2;

import android.widget.TextView;

import com.galdarel.messenger.ui.chatbot.itemBot.ItemBotMessage;

import e.b.a.v.c_2;

public final class TextViewSpanHandler implements c_2.d_2 {
   public static final TextViewSpanHandler INSTANCE = new TextViewSpanHandler();

   private TextViewSpanHandler() {
   }

   @Override
   public final boolean a(TextView view, String text) {
      // Hands the clicked link to ItemBotMessage, then returns false.
      ItemBotMessage.onLinkClicked(view, text);
      // Returns false, unlike ClickableSpanHandler, which returns true for the long click.
      return false;
   }
}
