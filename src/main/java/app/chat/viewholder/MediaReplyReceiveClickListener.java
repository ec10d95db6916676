/*
 * When a received media reply is clicked, toggles its selection in the adapter held by its view
 * holder.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;
import app.pin.widget.view.BaseAdapterHolder;

public final class MediaReplyReceiveClickListener extends BaseAdapterHolder {
    public final MediaReplyReceiveViewHolder binding;
    public final ChatContentBaseDto item;

    public MediaReplyReceiveClickListener(MediaReplyReceiveViewHolder holder, ChatContentBaseDto chatContentBaseDto) {
        this.binding = holder;
        this.item = chatContentBaseDto;
    }

    @Override
    public void onClick(View view) {
        // onClick overrides BaseAdapterHolder. The item is cast to MessageDto, so any other
        // ChatContentBaseDto subtype throws ClassCastException here.
        this.binding.adapter.toggleSelection((MessageDto) this.item);
    }
}
