/*
 * Click handler bound to one chat item that passes it, on every tap, to the onItemClick of the
 * OwnMessageViewHolder adapter.
 */
package app.chat.viewholder;

import android.view.View;

import app.pin.widget.view.BaseAdapterHolder;
import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

import kotlin.jvm.internal.Intrinsics;

public final class ContactClickListener extends BaseAdapterHolder {
    public final OwnMessageViewHolder handler;
    public final ChatContentBaseDto item;

    public ContactClickListener(OwnMessageViewHolder handler, ChatContentBaseDto item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // item must be a MessageDto; any other ChatContentBaseDto makes this cast throw.
        this.handler.getAdapter().onItemClick((MessageDto) this.item);
    }
}
