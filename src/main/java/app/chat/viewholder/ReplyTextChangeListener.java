package app.chat.viewholder;

import android.widget.TextView;

import app.chat.item.dto.ChatContentBaseDto;
import e.b.a.v.c_2;

/**
 * Sends each URL from this holder's text to onLinkClick along with its item, and always returns
 * true.
 */
public final class ReplyTextChangeListener implements c_2.d_2 {
    private final MediaSendViewHolder owner;
    private final ChatContentBaseDto item;
    public ReplyTextChangeListener(MediaSendViewHolder mediaSendViewHolder, ChatContentBaseDto item) {
        this.owner = mediaSendViewHolder;
        this.item = item;
    }

    @Override
    public final boolean a(TextView textView, String url) {
        MediaSendViewHolder.onLinkClick(owner, item, textView, url);
        return true;
    }
}
