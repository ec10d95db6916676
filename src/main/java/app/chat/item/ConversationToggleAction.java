/*
 * Two-argument callback, given by MessageClickListener to
 * MessageViewModel.loadConversationWithCallback. It builds a ChatMessageOptionDialog for the view
 * model's current conversation with the received flag and number.
 */
package app.chat.item;

import android.content.Context;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConversationToggleAction extends Lambda<Unit> implements Function2<Boolean, Integer, Unit> {
    public final ItemChatFragment fragment;

    public ConversationToggleAction(ItemChatFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Boolean bool, Integer num) {
        boolean booleanValue = bool.booleanValue();
        int intValue = num.intValue();
        // Fragment.getContext returns null once the fragment is detached, and that null is passed
        // on to the dialog. The new dialog object is not kept, so its whole effect comes from its
        // constructor.
        Context context = this.fragment.getContext();
        MessageViewModel messageViewModel = this.fragment.messageViewModel;
        if (messageViewModel != null) {
            new ChatMessageOptionDialog(booleanValue, intValue, this.fragment, context, messageViewModel.getConversation());
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
        throw null;
    }
}
