/*
 * Two-argument callback that hands a message to ItemChatFragment.sendRemoteMessage, turning the
 * numeric status into a 0/1 flag.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ChatMessageStatusHandler extends Lambda implements Function2 {
    public final ItemChatFragment $fragment;

    public ChatMessageStatusHandler(ItemChatFragment fragment) {
        super(2);
        this.$fragment = fragment;
    }

    @Override
    public Object invoke(Object value, Object status) {
        Messages message = (Messages) value;
        int statusValue = ((Number) status).intValue();
        // The flag is 1 only for status 0: status 0 gives 1, and status 2 gives 0.
        int isZero = statusValue == 0 ? 1 : 0;
        ItemChatFragment.sendRemoteMessage(this.$fragment, message, isZero);
        return Unit.INSTANCE;
    }
}
