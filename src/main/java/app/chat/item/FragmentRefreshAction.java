package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.Unit;
import h.x.b.Function0;
import h.x.c.Lambda;

/**
 * Delegates to the static ItemChatFragment.getMessages with the captured fragment; the caller
 * passes nothing.
 */
public final class FragmentRefreshAction extends Lambda implements Function0<Unit> {
    public final ItemChatFragment this$0;

    public FragmentRefreshAction(ItemChatFragment itemChatFragment) {
        super(0);
        this.this$0 = itemChatFragment;
    }

    @Override
    public Unit invoke() {
        refresh();
        return Unit.a;
    }

    public void refresh() {
        ItemChatFragment.getMessages(this.this$0);
    }
}
