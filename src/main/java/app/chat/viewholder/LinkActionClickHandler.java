/*
 * Click handler tied to one received-text row and its message. A click toggles that message's
 * selection through the holder's adapter getter.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

public final class LinkActionClickHandler extends app.pin.widget.view.BaseAdapterHolder {
    public final TextReceiveViewHolder owner;
    public final ChatContentBaseDto item;

    public LinkActionClickHandler(TextReceiveViewHolder chatFrameViewHolderEmpty, ChatContentBaseDto item) {
        this.owner = chatFrameViewHolderEmpty;
        this.item = item;
    }

    @Override
    public void onThrottledClick(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
        // The item must be a MessageDto, or the cast throws ClassCastException and no selection
        // changes.
        owner.getAdapter().toggleSelection((MessageDto) item);
    }
}
