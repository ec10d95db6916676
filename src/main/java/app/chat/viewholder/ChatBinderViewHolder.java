/*
 * Holder for a loading row built from LoadingRowBinding. Binding a position does nothing, so the
 * row shows only its inflated layout.
 */
package app.chat.viewholder;

import app.chat.item.BaseChatViewHolder;
import app.chat.item.dto.ChatContentBaseDto;
import app.ui.binding.LoadingRowBinding;

public final class ChatBinderViewHolder extends BaseChatViewHolder<ChatContentBaseDto> {
    public ChatBinderViewHolder(LoadingRowBinding binding) {
        super(binding);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(binding, "binding");
    }

    @Override
    public void bindPosition(int item) {

    }
}
