/*
 * Callback that hands each non-null poll message to the fragment's static openPollDetail, together
 * with the fragment it was built with.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PollMessageAction extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public final void invoke(PollMessage it) {
        Intrinsics.checkNotNullParameter(it, "it");
        ItemChatFragment.openPollDetail(this.fragment, it);
    }

    @Override
    public Object invoke(Object p1) {
        // Bridge for Function1: an argument that is not a PollMessage throws ClassCastException.
        this.invoke((PollMessage) p1);
        return Unit.INSTANCE;
    }

    public PollMessageAction(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
