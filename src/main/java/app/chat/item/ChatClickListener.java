/*
 * Click handler that opens the fragment's delete-message dialog on each onSafeClick call from
 * BaseAdapterHolder.
 */
package app.chat.item;

import android.view.View;

import app.pin.widget.view.BaseAdapterHolder;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ChatClickListener extends BaseAdapterHolder {

    public final ItemChatFragment fragment;

    public ChatClickListener(ItemChatFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        ItemChatFragment.showDeleteMessageDialog(this.fragment);
    }
}
