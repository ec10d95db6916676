/*
 * Click handler tied to one sent name-card row and its message. A click toggles that message's
 * selection in the holder's adapter.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

public final class ResendBindingClickHandler extends app.pin.widget.view.BaseAdapterHolder {
    public final NameCardSendViewHolder owner;
    public final ChatContentBaseDto item;

    public ResendBindingClickHandler(NameCardSendViewHolder namecardMediaSendViewHolder, ChatContentBaseDto item) {
        this.owner = namecardMediaSendViewHolder;
        this.item = item;
    }

    @Override
    public void onThrottledClick(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
        // The item must be a MessageDto, or the cast throws ClassCastException and the selection
        // stays as it was.
        owner.adapter.toggleSelection((MessageDto) item);
    }
}
