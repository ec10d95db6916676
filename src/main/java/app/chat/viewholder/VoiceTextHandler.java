/*
 * Stateless link long-click handler shared through one INSTANCE. Each long press goes to the
 * received media holder's static handler and is reported as handled.
 */
package app.chat.viewholder;

import android.widget.TextView;

import app.pin.widget.LinkListeners;

public final class VoiceTextHandler implements LinkListeners.LinkLongClickListener {
    public static final VoiceTextHandler INSTANCE = new VoiceTextHandler();

    private VoiceTextHandler() {}

    @Override
    public final boolean onLinkLongClick(TextView view, String text) {
        MediaReceiveViewHolder.consumeLinkLongClick(view, text);
        return true;
    }
}
