/*
 * Kotlin one-argument callback that appends a MessageDto to the chat fragment's adapter and
 * returns Unit. ShareRequestHandler passes it to MessageViewModel.parseMessageWithUpdate.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdapterDtoHandler extends Lambda<Unit> implements Function1<MessageDto, Unit> {
    public final ItemChatFragment fragment;

    public AdapterDtoHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(MessageDto messageDto) {
        MessageDto messageDto2 = messageDto;
        Intrinsics.checkNotNullParameter(messageDto2, "dto");
        // The adapter field is set after the fragment is built. While it is still null, the call
        // below throws UninitializedPropertyAccessException naming "adapter" and no item is added.
        ChatAdapter baseListAdapter = this.fragment.adapter;
        if (baseListAdapter != null) {
            baseListAdapter.addItem(messageDto2);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }
}
