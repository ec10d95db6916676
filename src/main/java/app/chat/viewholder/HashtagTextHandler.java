/*
 * Stateless link long-click handler used through a single INSTANCE. Each long press goes to the
 * received text-reply holder's static link handler and is reported as handled.
 */
package app.chat.viewholder;

import android.widget.TextView;

import app.pin.widget.LinkListeners;

public final class HashtagTextHandler implements LinkListeners.LinkLongClickListener {
    public static final HashtagTextHandler INSTANCE = new HashtagTextHandler();

    private HashtagTextHandler() {}

    @Override
    public final boolean onLinkLongClick(TextView view, String text) {
        TextReplyReceiveViewHolder.onLinkLongClick(view, text);
        return true;
    }
}
