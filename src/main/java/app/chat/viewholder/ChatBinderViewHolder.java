package app.chat.viewholder;

import app.chat.item.BaseChatViewHolder;
import app.chat.item.dto.ChatContentBaseDto;
import app.ui.binding.LoadingRowBinding;

public final class ChatBinderViewHolder extends BaseChatViewHolder<ChatContentBaseDto> {
    public ChatBinderViewHolder(LoadingRowBinding binding) {
        super(binding);
        h.x.c.j_2.d(binding, "binding");
    }

    @Override
    public void bindPosition(int item) {

    }
}
