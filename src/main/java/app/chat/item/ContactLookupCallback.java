/*
 * Zero-argument task that replays a stored Contacts value into a stored one-argument callback;
 * ContactLookupCoroutine builds it after a database lookup and passes it to
 * MessageViewModel.launchInScope.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContactLookupCallback extends Lambda<Unit> implements Function0<Unit> {

    public final Function1<Contacts, Unit> callback;

    public final Contacts contact;

    public ContactLookupCallback(Function1<? super Contacts, Unit> callback, Contacts contact) {
        super(0);
        this.callback = (Function1<Contacts, Unit>) callback;
        this.contact = contact;
    }

    @Override
    public Unit invoke() {
        Function1<Contacts, Unit> cb = callback;
        Contacts c = contact;
        // A null contact from the lookup throws here, so the callback is never called with null.
        Intrinsics.checkNotNullExpressionValue(c, "contact");
        cb.invoke(c);
        return Unit.INSTANCE;
    }
}
