/*
 * Shared stateless long-click listener that calls ItemChatFragment.isClickIgnored, discards its
 * result and returns false, so Android treats the long click as not consumed.
 */
package app.chat.item;

import android.view.View;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public static final ItemLongClickListener INSTANCE = new ItemLongClickListener();

    private ItemLongClickListener() {
    }

    @Override
    public final boolean onLongClick(View view) {
        ItemChatFragment.isClickIgnored(view);
        return false;
    }
}
