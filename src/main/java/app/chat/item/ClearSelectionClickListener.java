/*
 * A throttled click handler for the chat fragment: each click that passes BaseAdapterHolder's
 * throttling is forwarded to the fragment's static onClickAction.
 */
package app.chat.item;

import android.view.View;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.pin.widget.view.BaseAdapterHolder;

import kotlin.jvm.internal.Intrinsics;

public final class ClearSelectionClickListener extends BaseAdapterHolder {

    public final ItemChatFragment fragment;

    public ClearSelectionClickListener(ItemChatFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        ItemChatFragment.onClickAction(fragment);
    }
}
