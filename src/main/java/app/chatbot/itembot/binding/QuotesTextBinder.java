package app.chatbot.itembot.binding;

import android.widget.TextView;

import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotQuotesView;

/**
 * Stateless singleton. It passes the view and text to ItemBotQuotesView.allowTextSelect and always
 * returns false.
 */
public final class QuotesTextBinder implements e.b.a.v.c_2.d_2 {

    public static final QuotesTextBinder INSTANCE = new QuotesTextBinder();

    private QuotesTextBinder() {
    }

    @Override
    public final boolean a(TextView textView, String text) {
        ItemBotQuotesView.allowTextSelect(textView, text);
        return false;
    }
}
