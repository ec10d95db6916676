/*
 * Callback receiving a chat item that refreshes its row in the fragment. On tablet-sized devices
 * it also reinitialises the shared message store through CommonHelpers.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.common.helpers.CommonHelpers;
import app.ui.util.DeviceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SendSelectedCallback extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {

    public final ItemChatFragment fragment;

    public SendSelectedCallback(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(ChatContentBaseDto it) {
        Intrinsics.checkNotNullParameter(it, "it");
        fragment.refreshMessageItem(it);
        // Phones skip the store reset; only the single-item refresh happens there.
        if (DeviceUtils.isTablet(fragment.requireContext())) {
            CommonHelpers.initMessageStore();
        }
        return Unit.INSTANCE;
    }
}
