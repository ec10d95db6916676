/*
 * Passes an index and a message straight on to the fragment's sendRemoteMessage.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageIndexCallback extends Lambda<Unit> implements Function2<Integer, Messages, Unit> {
    public final ItemChatFragment fragment;

    public MessageIndexCallback(ItemChatFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Integer index, Messages msg) {
        // Only the message is null-checked. The index is not checked here and is forwarded exactly
        // as received.
        Intrinsics.checkNotNullParameter(msg, "msg");
        ItemChatFragment.sendRemoteMessage(this.fragment, msg, index);
        return Unit.INSTANCE;
    }
}
