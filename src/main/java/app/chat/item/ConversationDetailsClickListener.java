/*
 * Routes a click on a chat view to the fragment's conversation-details action, using the fragment
 * captured when the listener is built.
 */
package app.chat.item;

import android.view.View;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.pin.widget.view.BaseAdapterHolder;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationDetailsClickListener extends BaseAdapterHolder {
    public final ItemChatFragment fragment;

    public ConversationDetailsClickListener(ItemChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null view fails here before the fragment is touched.
        Intrinsics.checkNotNullParameter(v, "v");
        ItemChatFragment.openConversationDetails(fragment);
    }
}
