/*
 * Click handler built on BaseAdapterHolder. It asks the fragment's MessageViewModel to load its
 * current conversation, passing a ConversationToggleAction that builds the message option dialog
 * when the view model calls it back.
 */
package app.chat.item;

import android.view.View;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.pin.widget.view.BaseAdapterHolder;

import kotlin.jvm.internal.Intrinsics;

public final class MessageClickListener extends BaseAdapterHolder {
    public final ItemChatFragment fragment;

    public MessageClickListener(ItemChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        // A click before the fragment sets messageViewModel throws
        // UninitializedPropertyAccessException rather than doing nothing.
        MessageViewModel messageViewModel = this.fragment.messageViewModel;
        if (messageViewModel != null) {
            messageViewModel.loadConversationWithCallback(messageViewModel.getConversation(), new ConversationToggleAction(this.fragment));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
    }
}
