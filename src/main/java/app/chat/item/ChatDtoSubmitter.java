/*
 * Does the same work as ChatDtoConsumer. It wraps an ItemChatFragment as a one-argument function
 * that passes each dto to the fragment's static addOrUpdateMessage and returns Unit.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatDtoSubmitter extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public ChatDtoSubmitter(ItemChatFragment itemChatFragment) {
        super(1);
        this.fragment = itemChatFragment;
    }

    @Override
    public Object invoke(Object obj) {
		ChatContentBaseDto chatContentBaseDto = (ChatContentBaseDto) obj;
        // A null dto throws here, so addOrUpdateMessage is only reached with a non-null argument.
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "it");
        ItemChatFragment.addOrUpdateMessage(this.fragment, chatContentBaseDto);
        return Unit.INSTANCE;
    }
}
