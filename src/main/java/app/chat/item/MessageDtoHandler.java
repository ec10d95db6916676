/*
 * Handles a chat dto by asking the fragment's MessageViewModel to loadReactionCount for the dto's
 * message. An UnreadPositionUpdater bound to the same fragment and dto serves as the result
 * callback.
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

/**
 * Saves the message of a dto (keeping its stored save id). UnreadPositionUpdater then refreshes
 * its row when a row was saved.
 */
public final class MessageDtoHandler extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public MessageDtoHandler(ItemChatFragment itemChatFragment) {
        super(1);
        this.fragment = itemChatFragment;
    }

    @Override
    public Object invoke(Object obj) {
		ChatContentBaseDto chatContentBaseDto = (ChatContentBaseDto) obj;
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "dto");
        // The cast assumes every dto passed in is a MessageDto; any other subtype throws
        // ClassCastException.
        Messages messages = ((MessageDto) chatContentBaseDto).message;
        MessageViewModel messageViewModel = this.fragment.messageViewModel;
        // messageViewModel is a late-initialised fragment property. Calling this before it is set
        // raises an uninitialized-property error rather than a plain null dereference.
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        messageViewModel.loadReactionCount(messages, true, new UnreadPositionUpdater(this.fragment, chatContentBaseDto));
        return Unit.INSTANCE;
    }
}
