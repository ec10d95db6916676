/*
 * Click handler tied to one received-document row and its message. A click toggles that message's
 * selection in the adapter of the owning holder.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

public final class ActionClickHandler extends app.pin.widget.view.BaseAdapterHolder {
    public final DocumentReceiveViewHolder owner;
    public final ChatContentBaseDto item;

    public ActionClickHandler(DocumentReceiveViewHolder mediaReceiveViewHolder, ChatContentBaseDto item) {
        this.owner = mediaReceiveViewHolder;
        this.item = item;
    }

    @Override
    public void onThrottledClick(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
        // The item must be a MessageDto, or this cast throws ClassCastException before any
        // selection changes.
        owner.adapter.toggleSelection((MessageDto) item);
    }
}
