package app.chat.item;

import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Opens the poll detail screen for the PollMessage delivered by loadPollDetail, on the fragment
 * given at construction.
 */
public final class PollMessageAction extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public PollMessageAction(ItemChatFragment itemChatFragment) {
        super(1);
        this.fragment = itemChatFragment;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((PollMessage) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(PollMessage pollMessage) {
        Intrinsics.checkNotNullParameter(pollMessage, "it");
        ItemChatFragment.openPollDetail(this.fragment, pollMessage);
    }
}
