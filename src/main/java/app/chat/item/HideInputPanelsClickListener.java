/*
 * Click handler that passes every click on its view to the fragment's onFragmentClick; the view
 * itself is only null-checked.
 */
package app.chat.item;

import android.view.View;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.pin.widget.view.BaseAdapterHolder;

import kotlin.jvm.internal.Intrinsics;

public final class HideInputPanelsClickListener extends BaseAdapterHolder {
    public final ItemChatFragment fragment;

    public HideInputPanelsClickListener(ItemChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        ItemChatFragment.onFragmentClick(this.fragment);
    }
}
