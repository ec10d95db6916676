/*
 * Callback that passes a non-null PollMessage to ItemChatFragment.openPollDetail for the held
 * fragment and returns Unit. A null poll fails the parameter check named "it" and throws before
 * the fragment call.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PollHandler extends Lambda<Unit> implements Function1<PollMessage, Unit> {
    public final ItemChatFragment fragment;

    public PollHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(PollMessage pollMessage) {
        PollMessage pollMessage2 = pollMessage;
        Intrinsics.checkNotNullParameter(pollMessage2, "it");
        ItemChatFragment.openPollDetail(this.fragment, pollMessage2);
        return Unit.INSTANCE;
    }
}
