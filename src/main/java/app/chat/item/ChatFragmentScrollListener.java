/*
 * Click handler that toggles the fragment's input panel on every click of its view.
 */
package app.chat.item;

import android.view.View;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.pin.widget.view.BaseAdapterHolder;

import kotlin.jvm.internal.Intrinsics;

public final class ChatFragmentScrollListener extends BaseAdapterHolder {
    public final ItemChatFragment fragment;

    public ChatFragmentScrollListener(ItemChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View v) {
        // The clicked view is only null-checked; the toggle does not depend on which view it was.
        Intrinsics.checkNotNullParameter(v, "v");
        ItemChatFragment.toggleInputPanel(this.fragment);
    }
}
