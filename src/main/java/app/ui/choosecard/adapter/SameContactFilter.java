/*
 * Predicate matching contacts with both the same state and the same id as the captured one. For
 * example, a captured (1,5) matches (1,5) but not (0,5). NameCardContactAdapter's delete handling
 * uses it.
 */
package app.ui.choosecard.adapter;

import com.galdarel.messenger.data.db.table.Contacts;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SameContactFilter extends Lambda<Boolean> implements Function1<Contacts, Boolean> {
    public final Contacts contact;

    public SameContactFilter(Contacts contacts) {
        super(1);
        this.contact = contacts;
    }

    @Override
    public Boolean invoke(Contacts contacts) {
        return contacts.state == this.contact.state && contacts.id == this.contact.id;
    }
}
