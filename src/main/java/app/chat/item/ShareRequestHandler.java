package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.MessageDto;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

public final class ShareRequestHandler extends k_2 implements l_2<MessageDto, q> {
    public final ItemChatFragment fragment;

    public ShareRequestHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    /**
     * Parses the shared message. New dtos go to the adapter, and the finished message is passed to
     * ShareDtoHandler. Both callbacks are bound to this fragment.
     */
    @Override
    public q invoke(MessageDto messageDto) {
        MessageDto messageDto2 = messageDto;
        j_2.d(messageDto2, "shareDto");
        ItemChatFragment itemChatFragment = this.fragment;
        MessageViewModel messageViewModel = itemChatFragment.messageViewModel;
        if (messageViewModel != null) {
            messageViewModel.parseMessageWithUpdate(messageDto2.message, new AdapterDtoHandler(itemChatFragment), new ShareDtoHandler(this.fragment));
            return q.a;
        }
        j_2.b("messageViewModel");
        throw null;
    }
}
