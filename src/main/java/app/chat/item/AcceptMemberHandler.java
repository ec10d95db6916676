package app.chat.item;

import android.content.Context;
import android.content.Intent;

import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.ui.groupDetail.acceptMember.AcceptMemberActivity;

import app.util.AppState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Opens the accept member screen when allowed.
 */
public final class AcceptMemberHandler extends Lambda implements Function2 {
    public final ItemChatFragment fragment;

    public AcceptMemberHandler(ItemChatFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object participantValue, Object isAdminValue) {
        Participant participant = (Participant) participantValue;
        boolean showAcceptMember = (Boolean) isAdminValue;
        Intrinsics.checkNotNullParameter(participant, "participant");
        if (participant.id <= 1L || !participant.isAdministrator) {
            if (showAcceptMember) {
                MessageViewModel messageViewModel = fragment.messageViewModel;
                if (messageViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                    throw null;
                }
                showAcceptMember = Intrinsics.areEqual(messageViewModel.getConversation().owner, AppState.getAccountName());
            } else {
                showAcceptMember = false;
            }
        }

        if (showAcceptMember) {
            Context context = fragment.requireContext();
            MessageViewModel messageViewModel = fragment.messageViewModel;
            if (messageViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                throw null;
            }
            Intent createIntent = AcceptMemberActivity.createIntent(context, messageViewModel.getConversation());
            BaseActivity fragmentActivity = (BaseActivity) fragment.getActivity();
            if (fragmentActivity != null) fragmentActivity.startActivityWithSlide(createIntent);
        }

        return Unit.INSTANCE;
    }
}
