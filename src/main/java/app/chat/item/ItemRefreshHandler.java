/*
 * Callback run when a message item changes. It redraws that item's row if the list can take an
 * update, then asks the view model to send the message's status, with ItemChatMessageAction
 * receiving the result. The status request is made whether or not the row was redrawn. The item
 * must be a MessageDto, or the cast before the request throws.
 */
package app.chat.item;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemRefreshHandler extends Lambda<Unit> implements Function1<ChatContentBaseDto,Unit> {
    public final ItemChatFragment fragment;

    public ItemRefreshHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final Unit invoke(ChatContentBaseDto chatContentBaseDto) {
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "it");
        // Refresh the row only while the list is idle and not laying out
        if (!ItemChatFragment.getChatBinding(this.fragment).recyclerView.isComputingLayout() && this.fragment.getMainBinding().recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            ChatAdapter adapter = this.fragment.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            int index = adapter.indexOfItem(chatContentBaseDto);
            if (adapter.isValidPosition(index)) {
                adapter.notifyItemChanged(index);
            }
        }
        Messages messages = ((MessageDto) chatContentBaseDto).message;
        MessageViewModel messageViewModel = this.fragment.messageViewModel;
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        messageViewModel.sendStatusMessage(messages, new ItemChatMessageAction(this.fragment));
        return Unit.INSTANCE;
    }
}
