/*
 * Link-click listener for a sent media row. Each link tap goes to the holder's static link handler
 * with the TextView, the URL and the message item bound at construction.
 */
package app.chat.viewholder;

import android.widget.TextView;

import app.chat.item.dto.ChatContentBaseDto;
import app.pin.widget.LinkListeners;

public final class ReplyTextChangeListener implements LinkListeners.LinkClickListener {
    private final MediaSendViewHolder owner;
    private final ChatContentBaseDto item;
    public ReplyTextChangeListener(MediaSendViewHolder mediaSendViewHolder, ChatContentBaseDto item) {
        this.owner = mediaSendViewHolder;
        this.item = item;
    }

    @Override
    public final boolean onLinkClick(TextView textView, String url) {
        MediaSendViewHolder.onLinkClick(owner, item, textView, url);
        // Every link tap is reported as handled, whatever the holder does.
        return true;
    }
}
