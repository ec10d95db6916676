/*
 * Click handler tied to one sent-document row and its message. A click toggles that message's
 * selection in the adapter held by the owning holder.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

public final class ActionDispatchClickHandler extends app.pin.widget.view.BaseAdapterHolder {
    public final DocumentSendViewHolder owner;
    public final ChatContentBaseDto item;

    public ActionDispatchClickHandler(DocumentSendViewHolder mediaSendViewHolder, ChatContentBaseDto item) {
        this.owner = mediaSendViewHolder;
        this.item = item;
    }

    @Override
    public void onThrottledClick(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
        // If the item is not a MessageDto, the cast throws and the selection state is left
        // unchanged.
        owner.adapter.toggleSelection((MessageDto) item);
    }
}
