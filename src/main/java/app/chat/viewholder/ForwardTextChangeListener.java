/*
 * Link-click listener for a chat message row. Each tapped link goes to the holder's static URL
 * handler with its TextView, the URL and the item bound at construction.
 */
package app.chat.viewholder;

import android.widget.TextView;

import app.chat.item.dto.ChatContentBaseDto;
import app.pin.widget.LinkListeners;

public final class ForwardTextChangeListener implements LinkListeners.LinkClickListener {
    private final ChatMessageViewHolder owner;
    private final ChatContentBaseDto item;

    public ForwardTextChangeListener(ChatMessageViewHolder binding, ChatContentBaseDto item) {
        this.owner = binding;
        this.item = item;
    }

    @Override
    public final boolean onLinkClick(TextView textView, String url) {
        ChatMessageViewHolder.onUrlClick(owner, item, textView, url);
        // Every link tap is reported as handled.
        return true;
    }
}
