package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

public final class LinkActionClickHandler extends app.pin.widget.view.BaseAdapterHolder {
    public final ChatMessageViewHolder3 owner;
    public final ChatContentBaseDto item;

    public LinkActionClickHandler(ChatMessageViewHolder3 chatFrameViewHolderEmpty, ChatContentBaseDto item) {
        this.owner = chatFrameViewHolderEmpty;
        this.item = item;
    }

    @Override
    public void a(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
        // The captured item must be a MessageDto, or the cast throws before any selection change.
        owner.getAdapter().toggleSelection((MessageDto) item);
    }
}
