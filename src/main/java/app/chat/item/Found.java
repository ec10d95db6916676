/*
 * Zero-argument function that carries a successful participant lookup. It passes the owner
 * Participant and the group-management flag to the stored two-argument callback. ParticipantLookup
 * schedules it through launchInScope once the database and settings reads have succeeded.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Participant;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class Found extends Lambda implements Function0 {
    public final Function2<Participant, Boolean, Unit> $callback;
    public final boolean $isActiveGroupManagement;
    public final Participant $ownerParticipant;

    public Found(Function2<? super Participant, ? super Boolean, Unit> function2, Participant participant, boolean z) {
        super(0);
        this.$callback = (Function2<Participant, Boolean, Unit>) function2;
        this.$ownerParticipant = participant;
        this.$isActiveGroupManagement = z;
    }

    @Override
    public Object invoke() {
        Function2<Participant, Boolean, Unit> function2 = this.$callback;
        Participant participant = this.$ownerParticipant;
        // A null participant from the DAO throws here, and in that case the callback is never
        // called.
        Intrinsics.checkNotNullExpressionValue(participant, "ownerParticipant");
        function2.invoke(participant, Boolean.valueOf(this.$isActiveGroupManagement));
        return Unit.INSTANCE;
    }
}
