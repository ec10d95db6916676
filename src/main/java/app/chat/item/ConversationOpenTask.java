/*
 * Dialog whose confirm action removes a conversation's bot user. It reads the current conversation
 * from the fragment's view model and hides the fragment's loading indicator. It then launches
 * DeleteConversationBotUserJob on the IO dispatcher within the view model's scope.
 */
package app.chat.item;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.base.NotificationDialog;
import app.util.Preconditions;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;

public final class ConversationOpenTask extends NotificationDialog {

    public final ItemChatFragment fragment;

    public ConversationOpenTask(String message, String title, ItemChatFragment fragment, FragmentActivity activity) {
        super(activity, message, title);
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        ItemChatFragment f = fragment;
        MessageViewModel viewModel = f.messageViewModel;
        // messageViewModel is a late-initialised fragment property; reading it before assignment
        // throws the uninitialised-property exception.
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        Conversation conversation = viewModel.getConversation();
        f.hideLoading();

        // Read from the fragment again instead of reusing the earlier reference, with the same
        // uninitialised check.
        MessageViewModel vm = f.messageViewModel;
        if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Preconditions.launch(ViewModelKt.getViewModelScope(vm), Dispatchers.getIO(), null, new DeleteConversationBotUserJob(conversation, vm, null), 2, null);
    }
}
