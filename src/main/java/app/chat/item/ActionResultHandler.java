package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Forwards each message event posted by the view model to the fragment's handler.
 */
public final class ActionResultHandler extends Lambda implements Function1<MessageData2, Unit> {

    public final ItemChatFragment fragment;

    public ActionResultHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(MessageData2 md) {
        ItemChatFragment f = fragment;
        Intrinsics.c(md, "it");
        ItemChatFragment.handleMessageEvent(f, md);
        return Unit.a;
    }
}
