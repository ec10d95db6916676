package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.common.helpers.CommonHelpers;
import app.ui.util.DeviceUtils;
import app.chat.item.dto.ChatContentBaseDto;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

public final class ChatInfoAction extends k_2 implements l_2 {
    public final ItemChatFragment fragment;

    /**
     * The item is always added or updated first. The message store is then initialised only when
     * isDeviceReady returns true.
     */
    public final void invoke(ChatContentBaseDto it) {
        j_2.d(it, "it");
        ItemChatFragment.addOrUpdateMessage(this.fragment, it);
        if (DeviceUtils.isDeviceReady(this.fragment.requireContext())) {
            CommonHelpers.initMessageStore();
        }

    }

    @Override
    public Object invoke(Object p1) {
        this.invoke((ChatContentBaseDto) p1);
        return q.a;
    }

    public ChatInfoAction(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
