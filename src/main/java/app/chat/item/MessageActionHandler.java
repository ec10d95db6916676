/*
 * Chooses how to resend one message. Media messages and types 4 and 11 go to the member contacts
 * through sendToContacts, unless their cmd is 17 or 18. Every other message goes to the fragment's
 * resendMessage.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageActionHandler extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public MessageActionHandler(ItemChatFragment itemChatFragment) {
        super(1);
        this.fragment = itemChatFragment;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((Messages) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(Messages messages) {
        Intrinsics.checkNotNullParameter(messages, "it");
        int type = messages.type;
        // For example, a type 4 message with cmd 17 fails the inner test and falls through to
        // resendMessage. So does a non-media message whose type is neither 4 nor 11.
        if (messages.isMedia() || type == 4 || type == 11) {
            int cmd = messages.cmd;
            if (!(cmd == 18 || cmd == 17)) {
                MessageViewModel viewModel = this.fragment.messageViewModel;
                if (viewModel != null) {
                    this.fragment.sendToContacts(messages, viewModel.memberContacts);
                    return;
                } else {
                    // Only the sendToContacts path needs messageViewModel; resendMessage runs
                    // without it.
                    Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                    throw null;
                }
            }
        }
        ItemChatFragment.resendMessage(this.fragment, messages);
    }
}
