/*
 * Zero-argument function that delivers a fetched Messages row to a one-argument callback.
 * FirstUnreadMessageFetch builds it with the DAO result and hands it to
 * MessageViewModel.launchInScope, so the callback runs from there.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FetchedMessageDelivery extends Lambda implements Function0 {
    public final Function1<Messages, Unit> $callback;
    public final Messages $result;

    public FetchedMessageDelivery(Function1<? super Messages, Unit> callback, Messages messages) {
        super(0);
        this.$callback = (Function1<Messages, Unit>) callback;
        this.$result = messages;
    }

    @Override
    public Object invoke() {
        Function1<Messages, Unit> callback = this.$callback;
        Messages messages = this.$result;
        // After this check, the callback is only ever reached with a non-null message.
        Intrinsics.checkNotNullExpressionValue(messages, "result");
        callback.invoke(messages);
        return Unit.INSTANCE;
    }
}
