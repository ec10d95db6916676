/*
 * Singleton link-click listener that hands each clicked text view and link text to
 * ItemBotBorderView.shouldTruncate, then returns false whatever that call did.
 */
package app.chatbot.itembot.binding;

import android.widget.TextView;

import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotBorderView;

public final class BorderTextBinder implements app.pin.widget.LinkListeners.LinkClickListener {

    public static final BorderTextBinder INSTANCE = new BorderTextBinder();

    private BorderTextBinder() {
    }

    @Override
    public final boolean onLinkClick(TextView textView, String text) {
        ItemBotBorderView.shouldTruncate(textView, text);
        return false;
    }
}
