/*
 * Turns a message number into a window of rows around it and asks the fragment to load that range.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ScrollPositionListener extends Lambda<Unit> implements Function1<Long, Unit> {
    public final ItemChatFragment fragment;

    public ScrollPositionListener(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Long msgId) {
        // The pending index is one less than the value given; for example, 50 becomes 49. A null
        // value throws on unboxing.
        this.fragment.pendingScrollIndex = msgId.longValue() - 1L;
        // Indexes up to 20 load from 0 to 30. For example, 10 gives offset 0 and range 0 to 30.
        if (this.fragment.pendingScrollIndex <= 20L) {
            this.fragment.loadOffset = 0;
            this.fragment.loadMessagesInRange(0, 30);
        } else {
            ItemChatFragment itemChatFragment = this.fragment;
            // Otherwise the window runs from 20 before to 20 after the index; 49 gives offset 29
            // and range 29 to 69. The int casts truncate values beyond the int range.
            itemChatFragment.loadOffset = (int) (itemChatFragment.pendingScrollIndex - 20L);
            this.fragment.loadMessagesInRange(this.fragment.loadOffset, (int) (this.fragment.pendingScrollIndex + 20L));
        }
        return Unit.INSTANCE;
    }
}
