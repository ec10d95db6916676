/*
 * Sends a chat item's message to the current conversation's member contacts through the fragment.
 * The message is first stamped with the conversation's identity and type. This happens only when
 * the view model's conversation has a non-negative id; otherwise nothing is done and no error is
 * raised.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageRefreshAction extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {
    public final ItemChatFragment this$0;

    public MessageRefreshAction(ItemChatFragment itemChatFragment) {
        super(1);
        this.this$0 = itemChatFragment;
    }

    @Override
    public Unit invoke(ChatContentBaseDto chatContentBaseDto) {
        refresh(chatContentBaseDto);
        return Unit.INSTANCE;
    }

    public void refresh(ChatContentBaseDto chatContentBaseDto) {
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "it");
        // Any dto that is not a MessageDto fails this cast with ClassCastException.
        Messages message = ((MessageDto) chatContentBaseDto).message;
        ItemChatFragment itemChatFragment = this.this$0;
        MessageViewModel messageViewModel = itemChatFragment.messageViewModel;
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        // For example, id 0 or 42 proceeds and id -1 skips. Each later read goes through
        // messageViewModel again, and each read is null-checked.
        if (messageViewModel.getConversation().id >= 0L) {
            MessageViewModel messageViewModel2 = itemChatFragment.messageViewModel;
            if (messageViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                throw null;
            }
            // Identity and type are written onto the Messages object inside the dto itself, so
            // that object is changed before sendToContacts sees it.
            message.convIdentity = messageViewModel2.getConversation().identity;
            MessageViewModel messageViewModel3 = itemChatFragment.messageViewModel;
            if (messageViewModel3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                throw null;
            }
            message.convType = messageViewModel3.getConversation().type;
            MessageViewModel messageViewModel4 = itemChatFragment.messageViewModel;
            if (messageViewModel4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                throw null;
            }
            // memberContacts is read at send time, so the view model's current member list is
            // used.
            itemChatFragment.sendToContacts(message, messageViewModel4.memberContacts);
        }
    }
}
