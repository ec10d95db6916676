/*
 * Singleton link-click listener that hands each clicked text view and link text to
 * ViewAutoRange.shouldShowText, then returns false whatever that call did.
 */
package app.chatbot.itembot.binding;

import android.widget.TextView;

import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ViewAutoRange;

public final class RangeTextBinder implements app.pin.widget.LinkListeners.LinkClickListener {

    public static final RangeTextBinder INSTANCE = new RangeTextBinder();

    private RangeTextBinder() {
    }

    @Override
    public final boolean onLinkClick(TextView textView, String text) {
        ViewAutoRange.shouldShowText(textView, text);
        return false;
    }
}
