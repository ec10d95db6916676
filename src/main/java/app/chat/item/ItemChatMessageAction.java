/*
 * Callback that passes each non-null status message to the fragment's static sendChatEvent,
 * together with the fragment it was built with.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemChatMessageAction extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public final void invoke(DataStatusMessage it) {
        Intrinsics.checkNotNullParameter(it, "it");
        ItemChatFragment.sendChatEvent(this.fragment, it);
    }

    @Override
    public Object invoke(Object p1) {
        // Bridge for Function1: an argument that is not a DataStatusMessage throws
        // ClassCastException.
        this.invoke((DataStatusMessage) p1);
        return Unit.INSTANCE;
    }

    public ItemChatMessageAction(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
