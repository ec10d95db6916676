package app.chat.item;

import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

/**
 * Opens the poll detail. The untyped invoke casts, so a non-PollMessage argument throws
 * ClassCastException.
 */
public final class PollMessageAction extends k_2 implements l_2 {
    public final ItemChatFragment fragment;

    public final void invoke(PollMessage it) {
        j_2.d(it, "it");
        ItemChatFragment.openPollDetail(this.fragment, it);
    }

    @Override
    public Object invoke(Object p1) {
        this.invoke((PollMessage) p1);
        return q.a;
    }

    public PollMessageAction(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
