/*
 * Reacts to a numeric load result by taking one of two paths. A result of zero or less appends the
 * held chat item to the adapter and scrolls to the last row; if the conversation id is above 0 it
 * also marks all messages read. A positive result puts the fragment into a loading state and shows
 * the load-more view with its animation if that view is hidden. It then asks the view model for
 * newer messages after the held message.
 */
package app.chat.item;

import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageLoadListener extends Lambda<Unit> implements Function1<Long, Unit> {
    public final ItemChatFragment fragment;
    public final Messages message;
    public final ChatContentBaseDto dto;

    public MessageLoadListener(ItemChatFragment fragment, Messages messages, ChatContentBaseDto dto) {
        super(1);
        this.fragment = fragment;
        this.message = messages;
        this.dto = dto;
    }

    @Override
    public final Unit invoke(Long result) {
        // For example, a result of 0 or -1 takes the append path, while 5 takes the load-more
        // path.
        if (result.longValue() <= 0) {
            ChatAdapter adapter = this.fragment.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // The item is added before scrolling, so getItemCount already includes it and count
            // minus 1 is that item's row.
            adapter.addItem(this.dto);
            LinearLayoutManager linearLayoutManager = this.fragment.getMLayoutManager();
            if (linearLayoutManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLayoutManager");
                throw null;
            }
            ChatAdapter currentAdapter = this.fragment.adapter;
            if (currentAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // An offset of 0 aligns the last row with the start edge of the list.
            linearLayoutManager.scrollToPositionWithOffset(currentAdapter.getItemCount() - 1, 0);
            // A conversation id of zero or less skips marking messages as read.
            if (this.fragment.conversationId > 0) {
                MessageViewModel messageViewModel = this.fragment.messageViewModel;
                if (messageViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                    throw null;
                }
                messageViewModel.markAllMessagesRead();
            }
        } else {
            // The loading and editing flags and chatType 2 are set before the deferred refresh is
            // scheduled and the load request is sent.
            this.fragment.isLoading = true;
            this.fragment.isEditing = true;
            this.fragment.chatType = 2;
            ItemChatFragment.scheduleDeferredRefresh(this.fragment);
            // The fade and animation start only when the view is GONE, so a repeat call while it
            // is VISIBLE or INVISIBLE does not restart them.
            if (this.fragment.getMainBinding().loadMoreView.getVisibility() == View.GONE) {
                this.fragment.fadeInView(this.fragment.getMainBinding().loadMoreView);
                this.fragment.startLoadMoreAnimation();
            }
            MessageViewModel messageViewModel = this.fragment.messageViewModel;
            if (messageViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                throw null;
            }
            // Newer messages for the current conversation go to NewerMessageInserter; the completion
            // callback does nothing.
            messageViewModel.loadMoreNewMessage(messageViewModel.getConversation().id, this.message, true, new NewerMessageInserter(this.fragment), UnitResultLambda.INSTANCE, null);
        }
        return Unit.INSTANCE;
    }
}
