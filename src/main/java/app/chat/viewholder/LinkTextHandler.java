/*
 * Stateless link long-click handler shared as one INSTANCE. It passes each long press to the
 * received-text holder's static handler and reports it as handled.
 */
package app.chat.viewholder;

import android.widget.TextView;

import app.pin.widget.LinkListeners;

public final class LinkTextHandler  implements LinkListeners.LinkLongClickListener {
    public static final LinkTextHandler INSTANCE = new LinkTextHandler();

    private LinkTextHandler() {}

    @Override
    public final boolean onLinkLongClick(TextView view, String text) {
        TextReceiveViewHolder.consumeLinkLongClick(view, text);
        return true;
    }
}
