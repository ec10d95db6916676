package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.common.helpers.CommonHelpers;
import app.ui.util.DeviceUtils;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Called with each chat item affected by the delete so its row can be redrawn.
 */
public final class SendSelectedCallback extends Lambda implements Function1<ChatContentBaseDto, Unit> {

    public final ItemChatFragment fragment;

    public SendSelectedCallback(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(ChatContentBaseDto it) {
        Intrinsics.d(it, "it");
        fragment.refreshMessageItem(it);
        // Only on tablets is the message store also reinitialised after each item.
        if (DeviceUtils.isTablet(fragment.requireContext())) {
            CommonHelpers.initMessageStore();
        }
        return Unit.a;
    }
}
