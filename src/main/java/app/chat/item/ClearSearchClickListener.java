/*
 * Click handler that closes the chat search. It hides the search layout, clears the adapter's
 * highlight text and makes the adapter rebind every row.
 */
package app.chat.item;

import android.view.View;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.pin.widget.view.BaseAdapterHolder;

import kotlin.jvm.internal.Intrinsics;

public final class ClearSearchClickListener extends BaseAdapterHolder {
    public final ItemChatFragment fragment;

    @Override
    public void onSingleClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        ItemChatFragment.getChatBinding(this.fragment).searchLayout.setVisibility(View.GONE);
        ChatAdapter adapter = this.fragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // The empty highlight is set before notifyDataSetChanged so that every rebound row reads
        // the cleared value.
        adapter.highlightText = "";
        adapter.notifyDataSetChanged();
    }

    public ClearSearchClickListener(ItemChatFragment fragment) {
        this.fragment = fragment;
    }
}
