package app.chat.item;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Dispatchers;

public final class MemberJoinAction extends Lambda implements Function0 {
    public final ItemChatFragment fragment;

    public MemberJoinAction(ItemChatFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        MessageViewModel messageViewModel = fragment.messageViewModel;
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        AcceptMemberHandler participantHandler = new AcceptMemberHandler(fragment);
        Intrinsics.checkNotNullParameter(participantHandler, "participant");
        Preconditions.launch(ViewModelKt.getViewModelScope(messageViewModel), Dispatchers.getIO(), null,
                new ParticipantLookup(messageViewModel, participantHandler, null), 2, null);
        return Unit.INSTANCE;
    }
}
