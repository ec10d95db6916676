/*
 * Link-click listener for a received media row. Each link tap goes to the holder's static link
 * handler with its TextView, the URL and the message item bound at construction.
 */
package app.chat.viewholder;

import android.widget.TextView;

import app.chat.item.dto.ChatContentBaseDto;
import app.pin.widget.LinkListeners;

public final class VoiceTextChangeListener implements LinkListeners.LinkClickListener {
    private final MediaReceiveViewHolder owner;
    private final ChatContentBaseDto item;

    public VoiceTextChangeListener(MediaReceiveViewHolder mediaReceiveViewHolder, ChatContentBaseDto item) {
        this.owner = mediaReceiveViewHolder;
        this.item = item;
    }

    @Override
    public final boolean onLinkClick(TextView textView, String url) {
        MediaReceiveViewHolder.onLinkClick(owner, item, textView, url);
        // Reports every link tap as handled, whatever the holder did.
        return true;
    }
}
