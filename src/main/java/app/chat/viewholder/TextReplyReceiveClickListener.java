/*
 * When a received text reply is clicked, toggles its selection in the adapter held by its view
 * holder.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;
import app.pin.widget.view.BaseAdapterHolder;

public final class TextReplyReceiveClickListener extends BaseAdapterHolder {
    public final TextReplyReceiveViewHolder binding;
    public final ChatContentBaseDto item;

    public TextReplyReceiveClickListener(TextReplyReceiveViewHolder textReplyReceiveViewHolder, ChatContentBaseDto chatContentBaseDto) {
        this.binding = textReplyReceiveViewHolder;
        this.item = chatContentBaseDto;
    }

    @Override
    public void onClick(View view) {
        // Overrides BaseAdapterHolder.onClick. The stored item must be a MessageDto, otherwise the
        // cast throws ClassCastException.
        this.binding.adapter.toggleSelection((MessageDto) this.item);
    }
}
