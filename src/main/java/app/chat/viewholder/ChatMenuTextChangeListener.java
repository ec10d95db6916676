/*
 * Link-click listener for a received media-reply row. Each link tap goes to the holder's static
 * link handler together with the TextView, the URL and the bound message item.
 */
package app.chat.viewholder;

import android.widget.TextView;

import app.chat.item.dto.ChatContentBaseDto;
import app.pin.widget.LinkListeners;

public final class ChatMenuTextChangeListener implements LinkListeners.LinkClickListener {
    private final MediaReplyReceiveViewHolder owner;
    private final ChatContentBaseDto item;

    public ChatMenuTextChangeListener(MediaReplyReceiveViewHolder binding, ChatContentBaseDto item) {
        this.owner = binding;
        this.item = item;
    }

    @Override
    public final boolean onLinkClick(TextView textView, String url) {
        MediaReplyReceiveViewHolder.onLinkLongClick(owner, item, textView, url);
        // Reports every link tap as handled, whatever the holder did with it.
        return true;
    }
}
