/*
 * The result callback for saving messages, built by ForwardClickListener. It routes like
 * MessageActionHandler: media messages and types 4 and 11 go to sendToContacts with the member
 * contacts unless cmd is 17 or 18. Every other message goes through resendMessage.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SaveMessageCallback extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public SaveMessageCallback(ItemChatFragment itemChatFragment) {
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
        if (messages.isMedia() || type == 4 || type == 11) {
            int cmd = messages.cmd;
            if (!(cmd == 18 || cmd == 17)) {
                MessageViewModel viewModel = this.fragment.messageViewModel;
                if (viewModel != null) {
                    this.fragment.sendToContacts(messages, viewModel.memberContacts);
                    return;
                } else {
                    // A null messageViewModel throws before either branch sends anything.
                    Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                    throw null;
                }
            }
        }
        ItemChatFragment.resendMessage(this.fragment, messages);
        // Only the resendMessage path shows save_message_success. The sendToContacts branch
        // returns early without it.
        this.fragment.showMessageRes(com.galdarel.messenger.R.string.save_message_success);
    }
}
