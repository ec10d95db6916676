/*
 * Takes a MessageDto from the chat fragment and, when the fragment's view model is ready and its
 * conversation id is zero or more, starts a SendRecallMessageCoroutine for it on the view model
 * scope with the IO dispatcher.
 */
package app.chat.item;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.MessageDto;
import app.util.Preconditions;

import kotlinx.coroutines.Dispatchers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemDtoSendHandler extends Lambda<Unit> implements Function1<MessageDto, Unit> {
    public final ItemChatFragment this$0;

    public ItemDtoSendHandler(ItemChatFragment itemChatFragment) {
        super(1);
        this.this$0 = itemChatFragment;
    }

    @Override
    public Unit invoke(MessageDto dto) {
        Intrinsics.checkNotNullParameter(dto, "dto");
        MessageViewModel messageViewModel = this.this$0.messageViewModel;
        // The view model field is unset until the fragment assigns it, and reading it earlier
        // throws.
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        // A negative conversation id, such as -1, skips the launch silently and still returns
        // Unit.
        if (messageViewModel.isReady() && messageViewModel.getConversation().id >= 0L) {
            Preconditions.launch(ViewModelKt.getViewModelScope(messageViewModel), Dispatchers.getIO(), null, new SendRecallMessageCoroutine(dto, messageViewModel, null), 2, null);
        }
        return Unit.INSTANCE;
    }
}
