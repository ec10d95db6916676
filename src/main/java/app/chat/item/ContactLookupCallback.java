package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;

import h.Unit;
import h.x.b.Function0;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Deferred step that passes a looked-up contact to the caller's callback when launchInScope runs
 * it.
 */
public final class ContactLookupCallback extends Lambda implements Function0<Unit> {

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
        Intrinsics.c(c, "contact");
        // Invoked once with the contact captured at construction.
        cb.invoke(c);
        return Unit.a;
    }
}
