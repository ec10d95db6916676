/*
 * Zero-argument task that delivers a stored MessagePin to a stored callback; PinInfoLoadCoroutine
 * creates it after reading the pin and hands it to MessageViewModel.launchInScope.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.MessagePin;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PinInfoCallback extends Lambda<Unit> implements Function0<Unit> {

    public final Function1<MessagePin, Unit> callback;

    public final MessagePin pin;

    public PinInfoCallback(Function1<? super MessagePin, Unit> callback, MessagePin pin) {
        super(0);
        this.callback = (Function1<MessagePin, Unit>) callback;
        this.pin = pin;
    }

    @Override
    public Unit invoke() {
        Function1<MessagePin, Unit> cb = callback;
        MessagePin messagePin = pin;
        // A null pin from the DAO throws here instead of reaching the callback.
        Intrinsics.checkNotNullExpressionValue(messagePin, "messagePin");
        cb.invoke(messagePin);
        return Unit.INSTANCE;
    }
}
