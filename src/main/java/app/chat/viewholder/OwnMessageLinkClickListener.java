/*
 * Routes a tap on a link in the user's own message to OwnMessageViewHolder.onUrlClick, with the
 * holder, bound item, TextView and link text.
 */
package app.chat.viewholder;

import android.widget.TextView;

import app.chat.item.dto.ChatContentBaseDto;
import app.pin.widget.LinkListeners.LinkClickListener;

public final class OwnMessageLinkClickListener implements LinkClickListener {
    private final OwnMessageViewHolder holder;
    private final ChatContentBaseDto item;

    public OwnMessageLinkClickListener(OwnMessageViewHolder ownMessageViewHolder, ChatContentBaseDto chatContentBaseDto) {
        this.holder = ownMessageViewHolder;
        this.item = chatContentBaseDto;
    }

    @Override
    public final boolean onLinkClick(TextView textView, String str) {
        OwnMessageViewHolder.onUrlClick(this.holder, this.item, textView, str);
        // Always returns true, so the caller treats the click as handled regardless of what
        // onUrlClick does.
        return true;
    }
}
