package app.chat.item;

import android.content.Context;

import com.galdarel.messenger.ui.bottemsheetdialog.NameCardOptionsDialog;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.main.core.util.AppUtils;

import h.q;
import h.x.c.j_2;
import h.x.c.k_2;

/**
 * No-argument callback that sends the single chosen item as a save message, using the dialog's
 * context.
 */
public final class ShareNameCardAction extends k_2 implements h.x.b.a {
    public final ItemChatFragment fragment;
    public final NameCardOptionsDialog dialog;
    public final ChatContentBaseDto chatDto;

    @Override
    public Object invoke() {
        MessageViewModel viewModel = this.fragment.messageViewModel;
        if (viewModel == null) {
            j_2.b("messageViewModel");
        }

        // requireContext throws IllegalStateException if the dialog is not attached, so this must
        // run while the dialog is attached.
        Context context = this.dialog.requireContext();
        j_2.c(context, "requireContext()");
        viewModel.sendSaveMessage(context, AppUtils.listOf(new ChatContentBaseDto[] {this.chatDto}), new SaveMessageHandler(this.fragment));
        return q.a;
    }

    public ShareNameCardAction(ItemChatFragment fragment, NameCardOptionsDialog dialog, ChatContentBaseDto chatDto) {
        super(0);
        this.fragment = fragment;
        this.dialog = dialog;
        this.chatDto = chatDto;
    }
}
