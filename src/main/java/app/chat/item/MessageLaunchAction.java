/*
 * Forwards a chat item's message to MessageViewModel.updateMessage, with a callback that ignores
 * the updated result. The item must be a MessageDto, and the fragment's messageViewModel must be
 * initialised.
 */
package app.chat.item;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Dispatchers;

public final class MessageLaunchAction extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {
    public final ItemChatFragment this$0;

    public MessageLaunchAction(ItemChatFragment itemChatFragment) {
        super(1);
        this.this$0 = itemChatFragment;
    }

    @Override
    public Unit invoke(ChatContentBaseDto chatContentBaseDto) {
        launch(chatContentBaseDto);
        return Unit.INSTANCE;
    }

    public void launch(ChatContentBaseDto chatContentBaseDto) {
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "it");
        // Any other ChatContentBaseDto subtype fails this cast with ClassCastException.
        Messages message = ((MessageDto) chatContentBaseDto).message;
        MessageViewModel messageViewModel = this.this$0.messageViewModel;
        if (messageViewModel != null) {
            Intrinsics.checkNotNullParameter(message, "message");
            // The callback returns Unit without using its argument, so nothing in this class
            // reacts to the outcome of the update.
            messageViewModel.updateMessage(message, updated -> Unit.INSTANCE);
        } else {
            // This branch means messageViewModel was read before it was set; the helper throws
            // UninitializedPropertyAccessException.
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
    }
}
