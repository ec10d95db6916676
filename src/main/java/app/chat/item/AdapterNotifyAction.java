/*
 * Callback given a count. When the count is positive and the captured flag is set, it replaces the
 * captured item at its current adapter position. It redraws that row only when the adapter reports
 * the replaced result as self-destruct expired.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdapterNotifyAction extends Lambda implements Function1 {
    public final boolean flag;
    public final ItemChatFragment fragment;
    public final ChatContentBaseDto chatDto;

    public final void invoke(int count) {
        // A count of zero or less, or a false flag, skips all adapter work.
        if (count > 0 && this.flag) {
            ChatAdapter adapter = this.fragment.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }

            ChatContentBaseDto dto = this.chatDto;
            int index = adapter.indexOfItem(dto);
            // The result of replaceItem goes straight into isSelfDestructExpired, so
            // notifyItemChanged runs only when that check returns true.
            if (adapter.isSelfDestructExpired(adapter.replaceItem(index, dto))) {
                adapter.notifyItemChanged(index);
            }
        }

    }

    @Override
    public Object invoke(Object p1) {
        // The value is read through Number and truncated to int.
        this.invoke(((Number) p1).intValue());
        return Unit.INSTANCE;
    }

    public AdapterNotifyAction(boolean flag, ItemChatFragment fragment, ChatContentBaseDto chatDto) {
        super(1);
        this.flag = flag;
        this.fragment = fragment;
        this.chatDto = chatDto;
    }
}
