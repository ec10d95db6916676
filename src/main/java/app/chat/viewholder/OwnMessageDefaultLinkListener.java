/*
 * Shared, stateless listener that passes every link from the user's own message to
 * OwnMessageViewHolder.consumeLinkClick and then returns true.
 */
package app.chat.viewholder;

import android.widget.TextView;

import app.pin.widget.LinkListeners.ConsumeLinkListener;

public final class OwnMessageDefaultLinkListener implements ConsumeLinkListener {
    /**
     * Callers use INSTANCE; the constructor is private, so no second instance exists.
     */
    public static final OwnMessageDefaultLinkListener INSTANCE = new OwnMessageDefaultLinkListener();

    private OwnMessageDefaultLinkListener() {
    }

    @Override
    public final boolean onLinkConsume(TextView textView, String str) {
        OwnMessageViewHolder.consumeLinkClick(textView, str);
        return true;
    }
}
