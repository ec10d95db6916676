package app.chat.viewholder;

import android.widget.TextView;

import app.chat.item.dto.ChatContentBaseDto;
import e.b.a.v.c_2;

public final class ForwardTextChangeListener implements c_2.d_2 {
    private final ChatMessageViewHolder owner;
    private final ChatContentBaseDto item;

    public ForwardTextChangeListener(ChatMessageViewHolder binding, ChatContentBaseDto item) {
        this.owner = binding;
        this.item = item;
    }

    @Override
    public final boolean a(TextView textView, String url) {
        ChatMessageViewHolder.onUrlClick(owner, item, textView, url);
        // Returns true for every URL, after onUrlClick has run with the item captured at
        // construction.
        return true;
    }
}
