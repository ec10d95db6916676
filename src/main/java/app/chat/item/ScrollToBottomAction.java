/*
 * Zero-argument callback that scrolls the chat list so that its last adapter item sits at the
 * start edge of the list.
 */
package app.chat.item;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScrollToBottomAction extends Lambda implements Function0 {
    public final ItemChatFragment $fragment;

    public ScrollToBottomAction(ItemChatFragment fragment) {
        super(0);
        this.$fragment = fragment;
    }

    @Override
    public Object invoke() {
        ItemChatFragment fragment = this.$fragment;
        LinearLayoutManager layoutManager = fragment.layoutManager;
        ChatAdapter adapter = fragment.adapter;
        // The target is itemCount - 1, for example 19 for 20 items; offset 0 puts that item's edge
        // flush with the list's padding.
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
        return Unit.INSTANCE;
    }
}
