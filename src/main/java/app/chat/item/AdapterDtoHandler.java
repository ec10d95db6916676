package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.MessageDto;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

/**
 * Adds each dto to the fragment's adapter. ShareRequestHandler passes it to parseMessageWithUpdate
 * as the first callback.
 */
public final class AdapterDtoHandler extends k_2 implements l_2<MessageDto, q> {
    public final ItemChatFragment fragment;

    public AdapterDtoHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public q invoke(MessageDto messageDto) {
        MessageDto messageDto2 = messageDto;
        j_2.d(messageDto2, "dto");
        // The adapter is read on every call. If it is null, this path ends in throw null.
        BaseListAdapter baseListAdapter = this.fragment.adapter;
        if (baseListAdapter != null) {
            baseListAdapter.addItem(messageDto2);
            return q.a;
        }
        j_2.b("adapter");
        throw null;
    }
}
