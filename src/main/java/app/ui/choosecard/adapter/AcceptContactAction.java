/*
 * Zero-argument callback that adds the contact of the row `accept` to the adapter's
 * selectedContacts and refreshes the row held in acceptState. It then passes that contact to
 * onContactRemoved when that listener is set. acceptState must be a ContactRow, because invoke
 * casts it before reading its contact.
 */
package app.ui.choosecard.adapter;

import com.galdarel.messenger.data.db.table.Contacts;

import app.ui.contacts.dto.ContactRow;
import app.ui.contacts.dto.ListEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AcceptContactAction extends Lambda<Unit> implements Function0<Unit> {

    public final ChooseCardAdapter list;
    public final ContactRow accept;
    public final ListEntry acceptState;

    public AcceptContactAction(ChooseCardAdapter chooseCardAdapter, ContactRow contactRow, ListEntry listEntry) {
        super(0);
        this.list = chooseCardAdapter;
        this.accept = contactRow;
        this.acceptState = listEntry;
    }

    @Override
    public Unit invoke() {
        this.list.selectedContacts.add(this.accept.contact);
        // The row refreshed here is the one in acceptState, which need not be the same row as
        // accept.
        this.list.notifyContactChanged(((ContactRow) this.acceptState).contact);
        Function1 listener = this.list.onContactRemoved;
        if (listener != null) {
            Contacts contacts = this.accept.contact;
            listener.invoke(contacts);
        }
        return Unit.INSTANCE;
    }
}
