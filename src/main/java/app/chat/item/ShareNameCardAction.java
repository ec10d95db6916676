/*
 * No-argument callback that sends the captured chat item, wrapped in a one-element list, to the
 * view model's sendSaveMessage. It uses the options dialog's context and a SaveMessageHandler
 * bound to the fragment.
 */
package app.chat.item;

import android.content.Context;

import com.galdarel.messenger.ui.bottemsheetdialog.NameCardOptionsDialog;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.ui.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShareNameCardAction extends Lambda implements Function0 {
    public final ItemChatFragment fragment;
    public final NameCardOptionsDialog dialog;
    public final ChatContentBaseDto chatDto;

    @Override
    public Object invoke() {
        MessageViewModel viewModel = this.fragment.messageViewModel;
        // Throws if messageViewModel is not yet set, before the dialog is touched.
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
        }

        // The context comes from the dialog, not the fragment, so the dialog must still be
        // attached or requireContext throws.
        Context context = this.dialog.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // sendSaveMessage takes a list, so the single item is wrapped in a one-element array and
        // then a list.
        viewModel.sendSaveMessage(context, AppUtils.listOf(new ChatContentBaseDto[] {this.chatDto}), new SaveMessageHandler(this.fragment));
        return Unit.INSTANCE;
    }

    public ShareNameCardAction(ItemChatFragment fragment, NameCardOptionsDialog dialog, ChatContentBaseDto chatDto) {
        // Arity 0 matches the Function0 interface.
        super(0);
        this.fragment = fragment;
        this.dialog = dialog;
        this.chatDto = chatDto;
    }
}
