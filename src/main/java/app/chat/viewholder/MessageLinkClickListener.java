/*
 * Sends link taps in a message's text to MessageViewHolder.handleLinkClick, passing the holder,
 * the bound item, the tapped TextView and the link string.
 */
package app.chat.viewholder;

import android.widget.TextView;

import app.chat.item.dto.ChatContentBaseDto;
import app.pin.widget.LinkListeners.LinkClickListener;

public final class MessageLinkClickListener implements LinkClickListener {
    private final MessageViewHolder holder;
    private final ChatContentBaseDto item;

    public MessageLinkClickListener(MessageViewHolder messageViewHolder, ChatContentBaseDto chatContentBaseDto) {
        this.holder = messageViewHolder;
        this.item = chatContentBaseDto;
    }

    @Override
    public final boolean onLinkClick(TextView textView, String str) {
        MessageViewHolder.handleLinkClick(this.holder, this.item, textView, str);
        // Returns true whatever handleLinkClick does, so the LinkClickListener caller always sees
        // the tap as handled.
        return true;
    }
}
