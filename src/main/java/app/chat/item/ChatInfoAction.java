package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.common.helpers.CommonHelpers;
import app.ui.util.DeviceUtils;
import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatInfoAction extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    /**
     * The item is added first unless it is listed already: a row listed from its delivery holds the
     * stored, newer state. The message store is then initialised only when isDeviceReady returns
     * true.
     */
    public final void invoke(ChatContentBaseDto it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (this.fragment.getAdapter().indexOfItem(it) < 0) ItemChatFragment.addOrUpdateMessage(this.fragment, it);
        if (DeviceUtils.isDeviceReady(this.fragment.requireContext())) {
            CommonHelpers.initMessageStore();
        }

    }

    @Override
    public Object invoke(Object p1) {
        this.invoke((ChatContentBaseDto) p1);
        return Unit.INSTANCE;
    }

    public ChatInfoAction(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
