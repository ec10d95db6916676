/*
 * A zero-argument callback that hands one stored contact to a one-argument consumer;
 * ContactDetailCoroutine builds it after its contact lookup and passes it to
 * MessageViewModel.launchInScope.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContactDetailCallback extends Lambda<Unit> implements Function0<Unit> {
    public final Function1<Contacts, Unit> $callback;
    public final Contacts $contact;

    public ContactDetailCallback(Function1<? super Contacts, Unit> function1, Contacts contacts) {
        super(0);
        this.$callback = (Function1<Contacts, Unit>) function1;
        this.$contact = contacts;
    }

    @Override
    public Unit invoke() {
        Function1<Contacts, Unit> function1 = this.$callback;
        Contacts contacts = this.$contact;
        // A null contact throws here, before the consumer runs, so the consumer is never called
        // with null.
        Intrinsics.checkNotNullExpressionValue(contacts, "contact");
        function1.invoke(contacts);
        return Unit.INSTANCE;
    }
}
