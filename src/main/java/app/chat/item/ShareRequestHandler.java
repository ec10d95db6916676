/*
 * Callback for a shared message. It passes the dto's message to
 * MessageViewModel.parseMessageWithUpdate with two callbacks on the same fragment:
 * AdapterDtoHandler, which appends a MessageDto to the adapter, and ShareDtoHandler, which removes
 * a dto and dispatches its Messages.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShareRequestHandler extends Lambda<Unit> implements Function1<MessageDto, Unit> {
    public final ItemChatFragment fragment;

    public ShareRequestHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(MessageDto messageDto) {
        MessageDto messageDto2 = messageDto;
        Intrinsics.checkNotNullParameter(messageDto2, "shareDto");
        ItemChatFragment itemChatFragment = this.fragment;
        // With no view model set yet, this throws UninitializedPropertyAccessException and nothing
        // is parsed.
        MessageViewModel messageViewModel = itemChatFragment.messageViewModel;
        if (messageViewModel != null) {
            messageViewModel.parseMessageWithUpdate(messageDto2.message, new AdapterDtoHandler(itemChatFragment), new ShareDtoHandler(this.fragment));
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
        throw null;
    }
}
