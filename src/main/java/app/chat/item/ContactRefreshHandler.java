package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

/**
 * Passes each dto to addOrUpdateMessage. ItemReloadHandler has the same body.
 */
public final class ContactRefreshHandler extends k_2 implements l_2<ChatContentBaseDto, q> {
    public final ItemChatFragment fragment;

    public ContactRefreshHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public q invoke(ChatContentBaseDto chatContentBaseDto) {
        ChatContentBaseDto chatContentBaseDto2 = chatContentBaseDto;
        j_2.d(chatContentBaseDto2, "it");
        ItemChatFragment.addOrUpdateMessage(this.fragment, chatContentBaseDto2);
        return q.a;
    }
}
