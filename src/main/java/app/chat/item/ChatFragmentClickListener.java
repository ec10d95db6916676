/*
 * Click handler tied to one chat fragment: every click null-checks the clicked view and then asks
 * the fragment to forward the messages it has selected.
 */
package app.chat.item;

import android.view.View;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.pin.widget.view.BaseAdapterHolder;

import kotlin.jvm.internal.Intrinsics;

public final class ChatFragmentClickListener extends BaseAdapterHolder {
    public final ItemChatFragment fragment;

    public ChatFragmentClickListener(ItemChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        ItemChatFragment.forwardSelectedMessages(this.fragment);
    }
}
