/*
 * Puts the chat list into selection mode and toggles the selection of the item held by a
 * ReactionMenu. The MessageDto given to invoke is only null-checked; the item toggled is always
 * the one from the ReactionMenu passed at construction.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.MessageDto;
import app.chat.reaction.ReactionMenu;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdapterRefreshAction extends Lambda<Unit> implements Function1<MessageDto, Unit> {
    public final ItemChatFragment this$0;
    public final ReactionMenu info;

    public AdapterRefreshAction(ItemChatFragment itemChatFragment, ReactionMenu reactionMenu) {
        super(1);
        this.this$0 = itemChatFragment;
        this.info = reactionMenu;
    }

    @Override
    public Unit invoke(MessageDto messageDto) {
        refresh(messageDto);
        return Unit.INSTANCE;
    }

    public void refresh(MessageDto messageDto) {
        Intrinsics.checkNotNullParameter(messageDto, "it");
        ChatAdapter chatAdapter = this.this$0.adapter;
        ReactionMenu reactionMenu;
        // Selection mode is set on the adapter before the toggle. notifyDataSetChanged then
        // redraws every row, not just the toggled one, and the fragment's own flag and selection
        // state are updated last. Without an adapter this throws
        // UninitializedPropertyAccessException.
        if (chatAdapter != null) {
            reactionMenu = this.info;
            chatAdapter.selectionMode = true;
            chatAdapter.toggleSelection(reactionMenu.getDto());
            chatAdapter.notifyDataSetChanged();
            this.this$0.setSelectionMode(true);
            this.this$0.updateSelectionState();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }
}
