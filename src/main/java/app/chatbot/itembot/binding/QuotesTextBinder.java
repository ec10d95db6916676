/*
 * Singleton link-click listener that hands each clicked text view and link text to
 * ItemBotQuotesView.allowTextSelect, then returns false whatever that call did.
 */
package app.chatbot.itembot.binding;

import android.widget.TextView;

import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotQuotesView;

public final class QuotesTextBinder implements app.pin.widget.LinkListeners.LinkClickListener {

    public static final QuotesTextBinder INSTANCE = new QuotesTextBinder();

    private QuotesTextBinder() {
    }

    @Override
    public final boolean onLinkClick(TextView textView, String text) {
        ItemBotQuotesView.allowTextSelect(textView, text);
        return false;
    }
}
