/*
 * Takes one chat item, removes the fragment's first placeholder, then inserts the item into the
 * chat view. The fragment is the only state it holds.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatDtoAddListener extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {
    public final ItemChatFragment fragment;

    public ChatDtoAddListener(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(ChatContentBaseDto dto) {
        // A null dto throws here, before the placeholder is removed, so the fragment is left
        // unchanged.
        Intrinsics.checkNotNullParameter(dto, "dto");
        // The placeholder is removed before the insert, so the insert runs against the list
        // without it.
        this.fragment.removeFirstPlaceholder();
        ItemChatFragment.insertChatItem(this.fragment, dto);
        return Unit.INSTANCE;
    }
}
