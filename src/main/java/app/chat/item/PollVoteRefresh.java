/*
 * A two-argument callback from parseMessageWithUpdate that brings the chat up to date after a poll
 * message changes. It refreshes the DTO in the fragment, dispatches the message to the member
 * contacts with code 114, marks all messages read, and scrolls to the last item, in that order.
 * Each step after the refresh needs messageViewModel, and the scroll also needs adapter. Whichever
 * is unset throws UninitializedPropertyAccessException, and the steps before it stay done.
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

public final class PollVoteRefresh extends Lambda implements Function2 {
    public final ItemChatFragment fragment;

    public PollVoteRefresh(ItemChatFragment itemChatFragment) {
        super(2);
        this.fragment = itemChatFragment;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((MessageDto) obj, (Messages) obj2);
        return Unit.INSTANCE;
    }

    public final void invoke(MessageDto messageDto, Messages messages) {
        Intrinsics.checkNotNullParameter(messageDto, "dto");
        Intrinsics.checkNotNullParameter(messages, "msg");
        // The refresh runs before messageViewModel is checked, so it happens even when that check
        // later throws.
        this.fragment.refreshDto(messageDto);
        ItemChatFragment itemChatFragment = this.fragment;
        MessageViewModel viewModel = itemChatFragment.messageViewModel;
        if (viewModel != null) {
            itemChatFragment.dispatchMessage(messages, viewModel.memberContacts, 114);
            MessageViewModel currentViewModel = this.fragment.messageViewModel;
            if (currentViewModel != null) {
                currentViewModel.markAllMessagesRead();
                RecyclerView recyclerView = this.fragment.getMainBinding().recyclerView;
                ChatAdapter adapter = this.fragment.adapter;
                if (adapter != null) {
                    // With n items the last index is n - 1; for example, 20 items scroll to
                    // position 19. An empty adapter passes -1.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
    }
}
