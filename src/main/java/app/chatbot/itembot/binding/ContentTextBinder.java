/*
 * Singleton link-click listener that CollapsibleTextView sets on its content text when attached to
 * a window; it calls CollapsibleTextView.bindText and always returns false.
 */
package app.chatbot.itembot.binding;

import android.widget.TextView;

public final class ContentTextBinder implements app.pin.widget.LinkListeners.LinkClickListener {

    public static final ContentTextBinder INSTANCE = new ContentTextBinder();

    private ContentTextBinder() {
    }

    @Override
    public final boolean onLinkClick(TextView textView, String text) {
        CollapsibleTextView.bindText(textView, text);
        return false;
    }
}
