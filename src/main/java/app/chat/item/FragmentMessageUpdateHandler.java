package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.Unit;
import h.x.b.Function2;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Receives a message update from the chat item list and forwards it to the fragment's own push
 * routine.
 */
public final class FragmentMessageUpdateHandler extends Lambda implements Function2<Integer, Messages, Unit> {

    public final ItemChatFragment fragment;

    public FragmentMessageUpdateHandler(ItemChatFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Integer type, Messages msg) {
        Intrinsics.d(msg, "msg");
        ItemChatFragment.pushMessage(fragment, msg, type);
        return Unit.a;
    }
}
