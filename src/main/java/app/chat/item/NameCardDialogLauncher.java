/*
 * Opens a NameCardOptionsDialog for a chat dto. It reads the conversation from the fragment's
 * MessageViewModel and packs the dto and the conversation into the dialog's arguments. It then
 * wires six action listeners to handlers bound to the fragment, the dialog and, for one of them,
 * the dto. Finally it shows the dialog on the fragment's child fragment manager.
 */
package app.chat.item;

import androidx.core.os.BundleKt;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.bottemsheetdialog.NameCardOptionsDialog;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NameCardDialogLauncher extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public NameCardDialogLauncher(ItemChatFragment itemChatFragment) {
        super(1);
        this.fragment = itemChatFragment;
    }

    @Override
    public Object invoke(Object obj) {
		ChatContentBaseDto chatContentBaseDto = (ChatContentBaseDto) obj;
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "chatDto");
        MessageViewModel messageViewModel = this.fragment.messageViewModel;
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        final Conversation conversation = messageViewModel.getConversation();
        // A null conversation throws here, before any dialog is built.
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "chatDto");
        final NameCardOptionsDialog dialog = new NameCardOptionsDialog();
        // The values go in under the keys arg_chat_dto and arg_conversation_dto, and the dialog
        // must read them back under those same keys.
        dialog.setArguments(BundleKt.bundleOf(new Pair("arg_chat_dto", chatContentBaseDto), new Pair("arg_conversation_dto", conversation)));
        final ItemChatFragment itemChatFragment = this.fragment;
        dialog.onForwardListener = new NameCardSendHandler(itemChatFragment, dialog);
        dialog.onCopyListener = new CallPermissionHandler(dialog);
        dialog.onCallListener = new PhoneNumberCopier(dialog);
        dialog.onCancelListener = new ShareNameCardAction(itemChatFragment, dialog, chatContentBaseDto);
        dialog.onSaveListener = new DetailMsgAction(itemChatFragment, dialog);
        // The detail action is the shared NoOpAction, so choosing it does nothing.
        dialog.onDetailListener = NoOpAction.INSTANCE;
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        dialog.show(this.fragment.getChildFragmentManager(), dialog.getTag());
        return Unit.INSTANCE;
    }
}
