package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

/**
 * Like ChatInfoAction but without initialising the message store; it only adds or updates the
 * item.
 */
public final class ChatDtoAction extends k_2 implements l_2 {
    public final ItemChatFragment fragment;

    public final void invoke(ChatContentBaseDto it) {
        j_2.d(it, "it");
        ItemChatFragment.addOrUpdateMessage(this.fragment, it);
    }

    @Override
    public Object invoke(Object p1) {
        this.invoke((ChatContentBaseDto) p1);
        return q.a;
    }

    public ChatDtoAction(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
