/*
 * Handles a click by saving the fragment's current selection through the view model, then clearing
 * the selection. Results come back through a SaveMessageCallback bound to the same fragment.
 */
package app.chat.item;

import android.content.Context;
import android.view.View;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.pin.widget.view.BaseAdapterHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ForwardClickListener extends BaseAdapterHolder {
    public final ItemChatFragment fragment;

    public ForwardClickListener(ItemChatFragment itemChatFragment) {
        this.fragment = itemChatFragment;
    }

    @Override
    public void onThrottledClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        // Copying into a new list keeps the list handed to sendSaveMessage separate from
        // selectedItems, which clearSelection may change straight afterwards.
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(this.fragment.selectedItems);
        MessageViewModel viewModel = this.fragment.messageViewModel;
        if (viewModel != null) {
            Context context = this.fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            viewModel.sendSaveMessage(context, arrayList, new SaveMessageCallback(this.fragment));
            this.fragment.clearSelection();
            return;
        }
        // Reached only when messageViewModel is null. It throws
        // UninitializedPropertyAccessException, and the selection stays as it was.
        Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
        throw null;
    }
}
