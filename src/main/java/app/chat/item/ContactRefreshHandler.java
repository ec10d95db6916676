/*
 * Callback that forwards each non-null ChatContentBaseDto to ItemChatFragment.addOrUpdateMessage
 * for the held fragment and returns Unit. It does the same as ItemReloadHandler. A null dto throws
 * from the parameter check named "it".
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContactRefreshHandler extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {
    public final ItemChatFragment fragment;

    public ContactRefreshHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(ChatContentBaseDto chatContentBaseDto) {
        ChatContentBaseDto chatContentBaseDto2 = chatContentBaseDto;
        Intrinsics.checkNotNullParameter(chatContentBaseDto2, "it");
        ItemChatFragment.addOrUpdateMessage(this.fragment, chatContentBaseDto2);
        return Unit.INSTANCE;
    }
}
