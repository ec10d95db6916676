/*
 * Adapts an ItemChatFragment into a one-argument Kotlin function: each dto it receives goes to the
 * fragment's static addOrUpdateMessage, and Unit is returned.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatDtoConsumer extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public ChatDtoConsumer(ItemChatFragment itemChatFragment) {
        super(1);
        this.fragment = itemChatFragment;
    }

    @Override
    public Object invoke(Object obj) {
		ChatContentBaseDto chatContentBaseDto = (ChatContentBaseDto) obj;
        // A null argument fails here under the name it before the fragment is touched. An argument
        // that is not a dto has already failed the cast above.
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "it");
        ItemChatFragment.addOrUpdateMessage(this.fragment, chatContentBaseDto);
        return Unit.INSTANCE;
    }
}
