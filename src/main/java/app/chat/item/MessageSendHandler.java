/*
 * Callback that, for a non-null Messages, launches a DeleteMessageTimerJob on the IO dispatcher
 * within the fragment's MessageViewModel scope. It returns Unit at once without waiting for the
 * job.
 */
package app.chat.item;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Dispatchers;

public final class MessageSendHandler extends Lambda<Unit> implements Function1<Messages, Unit> {
    public final ItemChatFragment fragment;

    public MessageSendHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Messages messages) {
        Messages messages2 = messages;
        Intrinsics.checkNotNullParameter(messages2, "it");
        MessageViewModel messageViewModel = this.fragment.messageViewModel;
        if (messageViewModel != null) {
            Intrinsics.checkNotNullParameter(messages2, "msg");
            // The scope comes from viewModelScope, which is cancelled when the view model is
            // cleared, not when the fragment's view goes away.
            Preconditions.launch(ViewModelKt.getViewModelScope(messageViewModel), Dispatchers.getIO(), null, new DeleteMessageTimerJob(messages2, null), 2, null);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
        throw null;
    }
}
