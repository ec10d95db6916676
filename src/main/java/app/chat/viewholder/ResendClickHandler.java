/*
 * Click handler tied to one sent media row and its message. A click toggles that message's
 * selection in the owning holder's adapter.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

public final class ResendClickHandler extends app.pin.widget.view.BaseAdapterHolder {
    public final MediaSendViewHolder owner;
    public final ChatContentBaseDto item;

    public ResendClickHandler(MediaSendViewHolder mediaSendViewHolder, ChatContentBaseDto item) {
        this.owner = mediaSendViewHolder;
        this.item = item;
    }

    @Override
    public void onThrottledClick(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
        // If the item is not a MessageDto, this cast throws before the selection is touched.
        owner.adapter.toggleSelection((MessageDto) item);
    }
}
