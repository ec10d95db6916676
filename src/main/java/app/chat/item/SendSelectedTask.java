/*
 * Confirmation dialog that, on confirm, deletes the fragment's currently selected chat items
 * through the view model and then clears the selection. Cancelling does nothing.
 */
package app.chat.item;

import android.content.Context;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.base.ConfirmDialog;
import app.chat.item.dto.ChatContentBaseDto;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class SendSelectedTask extends ConfirmDialog {

    public final ItemChatFragment fragment;

    public SendSelectedTask(ItemChatFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        // Nothing to do when the dialog is cancelled.
    }

    @Override
    public void onConfirm() {
        // The selection is copied into a separate list, so whatever clearSelection does to
        // selectedItems leaves the list given to deleteMessages unchanged.
        List<ChatContentBaseDto> items = new ArrayList<ChatContentBaseDto>();
        ItemChatFragment f = fragment;
        items.addAll(f.selectedItems);
        MessageViewModel viewModel = f.messageViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        // ItemDeleteHandler, bound to the same fragment, receives the delete result.
        viewModel.deleteMessages(items, new ItemDeleteHandler(f));
        f.clearSelection();
    }
}
