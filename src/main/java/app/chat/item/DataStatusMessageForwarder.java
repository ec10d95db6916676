/*
 * Forwards each DataStatusMessage it receives, together with the fragment captured at
 * construction, to the static ItemChatFragment.onDataStatusMessage, and returns Unit.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DataStatusMessageForwarder extends Lambda<Unit> implements Function1<DataStatusMessage, Unit> {
    public final ItemChatFragment this$0;

    public DataStatusMessageForwarder(ItemChatFragment itemChatFragment) {
        super(1);
        this.this$0 = itemChatFragment;
    }

    @Override
    public Unit invoke(DataStatusMessage dataStatusMessage) {
        // A null message throws here instead of reaching the fragment handler.
        Intrinsics.checkNotNullParameter(dataStatusMessage, "it");
        ItemChatFragment.onDataStatusMessage(this.this$0, dataStatusMessage);
        return Unit.INSTANCE;
    }
}
