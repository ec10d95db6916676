/*
 * Callback for one chat item that marks all messages read through the fragment's view model,
 * removes the item from the fragment, and scrolls the list to its last position.
 */
package app.chat.item;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PendingReplyHandler extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {

    public final ItemChatFragment chatFragment;

    public PendingReplyHandler(ItemChatFragment itemChatFragment) {
        super(1);
        this.chatFragment = itemChatFragment;
    }

    @Override
    public Unit invoke(ChatContentBaseDto chatContentBaseDto) {
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "dto");

        MessageViewModel messageViewModel = this.chatFragment.messageViewModel;
        // Both the view model and the adapter must be initialized; a missing one throws
        // UninitializedPropertyAccessException, and a missing view model stops the handler before
        // the item is removed.
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        messageViewModel.markAllMessagesRead();

        chatFragment.removeItem(chatContentBaseDto);
        RecyclerView recyclerView = chatFragment.getMainBinding().recyclerView;
        ChatAdapter chatAdapter = chatFragment.adapter;
        if (chatAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // The count is read after removeItem has run; if the adapter then holds 9 items, the list
        // scrolls to position 8.
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);

        return Unit.INSTANCE;
    }
}
