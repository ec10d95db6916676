/*
 * Resends one chat item. It takes the item and a new-message flag, then starts a coroutine on the
 * view model's scope, on the IO dispatcher, that runs ResendFailedCoroutine with both values.
 */
package app.chat.item;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.util.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Dispatchers;

public final class ChatDtoSendListener extends Lambda<Unit> implements Function2<ChatContentBaseDto, Boolean, Unit> {
    public final ItemChatFragment fragment;

    public ChatDtoSendListener(ItemChatFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(ChatContentBaseDto chatDto, Boolean newMessage) {
        // Unboxing the flag comes first, so a null Boolean throws even before the dto null check.
        boolean isNewMessage = newMessage;
        Intrinsics.checkNotNullParameter(chatDto, "chatDto");
        MessageViewModel messageViewModel = this.fragment.messageViewModel;
        // messageViewModel is a late-initialized fragment field; calling this before it is set
        // throws instead of launching.
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        // The work is tied to the view model scope, so it ends when the view model is cleared, not
        // with the fragment. This call returns at once without waiting for the resend.
        ViewUtils.launch(ViewModelKt.getViewModelScope(messageViewModel), Dispatchers.getIO(), null, new ResendFailedCoroutine(messageViewModel, chatDto, isNewMessage, null), 2, null);
        return Unit.INSTANCE;
    }
}
