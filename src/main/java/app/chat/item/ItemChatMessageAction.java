package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

/**
 * Forwards each status message to the fragment. The untyped invoke casts, so another argument type
 * throws ClassCastException.
 */
public final class ItemChatMessageAction extends k_2 implements l_2 {
    public final ItemChatFragment fragment;

    public final void invoke(DataStatusMessage it) {
        j_2.d(it, "it");
        ItemChatFragment.sendChatEvent(this.fragment, it);
    }

    @Override
    public Object invoke(Object p1) {
        this.invoke((DataStatusMessage) p1);
        return q.a;
    }

    public ItemChatMessageAction(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
