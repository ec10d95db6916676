package app.chat.viewholder;

import android.widget.TextView;

import com.linktext.ui.widget.LinkTextView;
import app.chat.item.dto.ChatContentBaseDto;

public final class TextLinkClickListener implements LinkTextView.OnLinkLongClickListener {
    private final ChatMessageViewHolder3 handler;
    private final ChatContentBaseDto item;

    public TextLinkClickListener(ChatMessageViewHolder3 handler, ChatContentBaseDto item) {
        this.handler = handler;
        this.item = item;
    }

    /**
     * Returns true, unlike the plain view long-click listeners here, which return false and leave
     * the press unconsumed.
     */
    @Override
    public final boolean onLongClick(TextView view, String link) {
        this.handler.onLinkClick(this.item, view, link);
        return true;
    }
}
