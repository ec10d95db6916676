package app.chat.item;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.q;
import h.x.c.k_2;

/**
 * Failure callback with no arguments. It hides progress first, then shows the failure message.
 */
public final class ManipulationFailHandler extends k_2 implements h.x.b.a<q> {
    public final ItemChatFragment fragment;

    public ManipulationFailHandler(ItemChatFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public q invoke() {
        this.fragment.hideProgress();
        this.fragment.showMessageRes(R.string.manipulation_failed);
        return q.a;
    }
}
