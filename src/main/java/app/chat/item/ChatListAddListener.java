/*
 * Adds a list of chat items to the fragment one at a time, in list order.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class ChatListAddListener extends Lambda<Unit> implements Function1<List<? extends ChatContentBaseDto>, Unit> {
    public final ItemChatFragment fragment;

    public ChatListAddListener(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(List<? extends ChatContentBaseDto> list) {
        // A null list throws before anything is added. An empty list adds nothing and returns
        // normally.
        Intrinsics.checkNotNullParameter(list, "it");
        for (ChatContentBaseDto dto : list) {
            // Each item goes through the same single-item add path that ChatItemClickListener
            // uses, with no batch update.
            ItemChatFragment.addChatItem(this.fragment, dto);
        }
        return Unit.INSTANCE;
    }
}
