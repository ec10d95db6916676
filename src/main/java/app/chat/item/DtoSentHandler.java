/*
 * Callback taking one chat item: it asks the fragment to refresh that item and then, when
 * DeviceUtils.isEnabled reports true for the fragment's context, calls
 * CommonHelpers.initMessageStore.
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

public final class DtoSentHandler extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {

    public final ItemChatFragment chatFragment;

    public DtoSentHandler(ItemChatFragment itemChatFragment) {
        super(1);
        this.chatFragment = itemChatFragment;
    }

    @Override
    public Unit invoke(ChatContentBaseDto chatContentBaseDto) {
        // A null item throws NullPointerException here before the fragment is touched.
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "it");
        chatFragment.refreshMessageItem(chatContentBaseDto);
        // requireContext throws if the fragment is not attached, so this handler must run while
        // the fragment is attached.
        if (DeviceUtils.isEnabled(chatFragment.requireContext())) {
            CommonHelpers.initMessageStore();
        }
        return Unit.INSTANCE;
    }
}
