/*
 * Link callback for a received text row that forwards the bound item, the text view and the link
 * to its TextReceiveViewHolder's onLinkClick.
 */
package app.chat.viewholder;

import android.widget.TextView;

import kotlin.jvm.functions.Function2;
import app.chat.item.dto.ChatContentBaseDto;

public final class TextLinkClickListener implements Function2<TextView, String, Boolean> {
    private final TextReceiveViewHolder handler;
    private final ChatContentBaseDto item;

    public TextLinkClickListener(TextReceiveViewHolder handler, ChatContentBaseDto item) {
        this.handler = handler;
        this.item = item;
    }

    public final boolean onLongClick(TextView view, String link) {
        this.handler.onLinkClick(this.item, view, link);
        // This returns true in every case, whatever onLinkClick does, and invoke boxes the result
        // to Boolean.
        return true;
    }

    // The link long-press form of LinkHelper (onLinkLongClickListener).
    @Override
    public Boolean invoke(TextView view, String link) {
        return onLongClick(view, link);
    }
}
