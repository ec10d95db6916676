/*
 * Stateless link long-click handler shared through one INSTANCE. Each long press goes to the
 * message holder's static consumeLinkClick and is reported as handled.
 */
package app.chat.viewholder;

import android.widget.TextView;

import app.pin.widget.LinkListeners;

public final class QuoteTextHandler implements LinkListeners.LinkLongClickListener {
    public static final QuoteTextHandler INSTANCE = new QuoteTextHandler();

    private QuoteTextHandler() {}

    @Override
    public final boolean onLinkLongClick(TextView view, String text) {
        MessageViewHolder.consumeLinkClick(view, text);
        return true;
    }
}
