package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Removes the given item through the chat fragment.
 */
public final class ItemLongClickHandler extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public ItemLongClickHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        ChatContentBaseDto it = (ChatContentBaseDto) value;
        Intrinsics.checkNotNullParameter(it, "it");
        ItemChatFragment.removeItem(fragment, it);
        return Unit.INSTANCE;
    }
}
