package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.common.helpers.CommonHelpers;
import app.chat.item.dto.ChatContentBaseDto;
import app.main.core.util.SettingsStore;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

public final class FetchDtoHandler extends k_2 implements l_2<ChatContentBaseDto, q> {
    public final ItemChatFragment fragment;

    public FetchDtoHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    /**
     * The dto is applied before the store check. The init condition is evaluated again on every
     * call, not just once.
     */
    @Override
    public q invoke(ChatContentBaseDto chatContentBaseDto) {
        ChatContentBaseDto chatContentBaseDto2 = chatContentBaseDto;
        j_2.d(chatContentBaseDto2, "it");
        ItemChatFragment.addOrUpdateMessage(this.fragment, chatContentBaseDto2);
        if (SettingsStore.shouldInitStore(this.fragment.requireContext())) {
            CommonHelpers.initMessageStore();
        }
        return q.a;
    }
}
