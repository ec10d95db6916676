/*
 * Two-argument callback that removes the MessageDto from the fragment's list and dispatches the
 * Messages with the view model's member contacts and code 114. It then marks all messages read and
 * scrolls the list to the last adapter position.
 */
package app.chat.item;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShareDtoHandler extends Lambda<Unit> implements Function2<MessageDto, Messages, Unit> {
    public final ItemChatFragment fragment;

    public ShareDtoHandler(ItemChatFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(MessageDto messageDto, Messages messages) {
        MessageDto messageDto2 = messageDto;
        Messages messages2 = messages;
        Intrinsics.checkNotNullParameter(messageDto2, "dto");
        Intrinsics.checkNotNullParameter(messages2, "msg");
        this.fragment.removeItem(messageDto2);
        ItemChatFragment itemChatFragment = this.fragment;
        MessageViewModel messageViewModel = itemChatFragment.messageViewModel;
        if (messageViewModel != null) {
            // messageViewModel is read again after dispatchMessage. The view model and the adapter
            // are each set after the fragment is built and throw
            // UninitializedPropertyAccessException while still unset, so a failure here leaves the
            // item removed but the later steps undone.
            itemChatFragment.dispatchMessage(messages2, messageViewModel.memberContacts, 114);
            MessageViewModel messageViewModel2 = this.fragment.messageViewModel;
            if (messageViewModel2 != null) {
                messageViewModel2.markAllMessagesRead();
                RecyclerView recyclerView = this.fragment.getMainBinding().recyclerView;
                ChatAdapter baseListAdapter = this.fragment.adapter;
                if (baseListAdapter != null) {
                    // The last position is the item count minus one; for example, 20 items scroll
                    // to position 19.
                    recyclerView.scrollToPosition(baseListAdapter.getItemCount() - 1);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
        throw null;
    }
}
