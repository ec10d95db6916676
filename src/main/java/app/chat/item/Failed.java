/*
 * Zero-argument function that reports a failed lookup by calling the stored callback with a fresh
 * empty Participant and false. ParticipantLookup schedules it when reading the participant or the
 * settings throws.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Participant;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class Failed extends Lambda implements Function0 {
    public final Function2<Participant, Boolean, Unit> $callback;

    public Failed(Function2<? super Participant, ? super Boolean, Unit> function2) {
        super(0);
        this.$callback = (Function2<Participant, Boolean, Unit>) function2;
    }

    @Override
    public Object invoke() {
        this.$callback.invoke(new Participant(), false);
        return Unit.INSTANCE;
    }
}
