/*
 * Zero-argument callback that adds its contact to the adapter's selectedContacts and refreshes
 * that contact's row through notifyContactChanged. It then passes the same contact to
 * onContactRemoved when that listener is set. Nothing is passed on while the listener is null.
 */
package app.ui.choosecard.adapter;

import com.galdarel.messenger.data.db.table.Contacts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AddContactAction extends Lambda<Unit> implements Function0<Unit> {

    public final ChooseCardAdapter list;
    public final Contacts contact;

    public AddContactAction(ChooseCardAdapter chooseCardAdapter, Contacts contacts) {
        super(0);
        this.list = chooseCardAdapter;
        this.contact = contacts;
    }

    @Override
    public Unit invoke() {
        this.list.selectedContacts.add(this.contact);
        this.list.notifyContactChanged(this.contact);
        Function1 listener = this.list.onContactRemoved;
        if (listener != null) {
            listener.invoke(this.contact);
        }
        return Unit.INSTANCE;
    }
}
