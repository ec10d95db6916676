package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the accepted contacts to the callback.
 */
public final class ContactsAcceptedAction extends Lambda implements Function0 {
    public final Function1<Contacts, Unit> callback;
    public final Contacts contacts;

    public ContactsAcceptedAction(Function1<? super Contacts, Unit> callback, Contacts contacts) {
        super(0);
        this.callback = (Function1<Contacts, Unit>) callback;
        this.contacts = contacts;
    }

    @Override
    public Object invoke() {
        Function1<Contacts, Unit> callbackLocal = callback;
        Contacts contacts = this.contacts;
        Intrinsics.checkNotNullExpressionValue(contacts, "contacts");
        callbackLocal.invoke(contacts);
        return Unit.INSTANCE;
    }
}
