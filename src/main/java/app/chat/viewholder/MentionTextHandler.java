/*
 * Stateless link long-click handler reached through one INSTANCE. Each long press goes to the
 * received media-reply holder's static acceptLink method and is reported as handled.
 */
package app.chat.viewholder;

import android.widget.TextView;

import app.pin.widget.LinkListeners;

public final class MentionTextHandler implements LinkListeners.LinkLongClickListener {
    public static final MentionTextHandler INSTANCE = new MentionTextHandler();

    private MentionTextHandler() {}

    @Override
    public final boolean onLinkLongClick(TextView view, String text) {
        MediaReplyReceiveViewHolder.acceptLink(view, text);
        return true;
    }
}
