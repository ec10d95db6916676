/*
 * One-argument callback bound to the fragment and a dto. Given a count, it writes the dto back
 * into the fragment's ChatAdapter and refreshes that row.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UnreadPositionUpdater extends Lambda implements Function1 {
    public final ItemChatFragment fragment;
    public final ChatContentBaseDto $dto;

    public UnreadPositionUpdater(ItemChatFragment itemChatFragment, ChatContentBaseDto chatContentBaseDto) {
        super(1);
        this.fragment = itemChatFragment;
        this.$dto = chatContentBaseDto;
    }

    @Override
    public Object invoke(Object obj) {
		int intValue = ((Number) obj).intValue();
		// A count of zero or less does nothing, so only a positive count touches the adapter.
		if (intValue <= 0) {
			return Unit.INSTANCE;
		}
		ChatAdapter mAdapter = this.fragment.adapter;
		if (mAdapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("adapter");
			throw null;
		}
        final ChatAdapter chatAdapter = mAdapter;
        final ChatContentBaseDto chatContentBaseDto = this.$dto;
        final int adapterPosition = chatAdapter.indexOfItem(chatContentBaseDto);
        // The dto is looked up with indexOfItem and written back at that position.
        // notifyItemChanged runs only when isValidPosition accepts the value that replaceItem
        // returns.
        if (chatAdapter.isValidPosition(chatAdapter.replaceItem(adapterPosition, chatContentBaseDto))) {
            chatAdapter.notifyItemChanged(adapterPosition);
        }
        
        return Unit.INSTANCE;
    }
}
