/*
 * Stateless link long-click handler shared through one INSTANCE. Each long press goes to the chat
 * message holder's static handler and is reported as handled.
 */
package app.chat.viewholder;

import android.widget.TextView;

import app.pin.widget.LinkListeners;

public final class ForwardTextHandler  implements LinkListeners.LinkLongClickListener {
    public static final ForwardTextHandler INSTANCE = new ForwardTextHandler();

    private ForwardTextHandler() {}

    @Override
    public final boolean onLinkLongClick(TextView view, String text) {
        ChatMessageViewHolder.consumeLinkLongClick(view, text);
        return true;
    }
}
