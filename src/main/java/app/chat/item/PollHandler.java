package app.chat.item;

import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

/**
 * Opens the detail screen for the received poll message through openPollDetail on the fragment.
 */
public final class PollHandler extends k_2 implements l_2<PollMessage, q> {
    public final ItemChatFragment fragment;

    public PollHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public q invoke(PollMessage pollMessage) {
        PollMessage pollMessage2 = pollMessage;
        j_2.d(pollMessage2, "it");
        ItemChatFragment.openPollDetail(this.fragment, pollMessage2);
        return q.a;
    }
}
