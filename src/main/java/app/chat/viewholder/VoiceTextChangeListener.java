package app.chat.viewholder;

import android.widget.TextView;

import app.chat.item.dto.ChatContentBaseDto;
import e.b.a.v.c_2;

public final class VoiceTextChangeListener implements c_2.d_2 {
    private final MediaReceiveViewHolder owner;
    private final ChatContentBaseDto item;

    public VoiceTextChangeListener(MediaReceiveViewHolder mediaReceiveViewHolder, ChatContentBaseDto item) {
        this.owner = mediaReceiveViewHolder;
        this.item = item;
    }

    @Override
    public final boolean a(TextView textView, String url) {
        MediaReceiveViewHolder.onLinkClick(owner, item, textView, url);
        // Every URL yields true after onLinkClick runs with the item captured at construction.
        return true;
    }
}
