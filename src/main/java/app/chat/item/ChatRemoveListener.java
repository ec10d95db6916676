/*
 * Removes one item from the fragment's selected items and then refreshes the fragment's selection
 * state.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatRemoveListener extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {
    public final ItemChatFragment fragment;

    public ChatRemoveListener(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(ChatContentBaseDto it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The refresh below still runs even if the item was not in the selection.
        this.fragment.selectedItems.remove(it);
        // This must follow the removal so the refresh sees the selection without the item.
        this.fragment.updateSelectionState();
        return Unit.INSTANCE;
    }
}
