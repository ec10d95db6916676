/*
 * Predicate matching contacts of state 1 whose id equals the captured contact's id. The captured
 * contact's own state is not compared, so a captured (0,5) still matches (1,5).
 */
package app.ui.choosecard.adapter;

import com.galdarel.messenger.data.db.table.Contacts;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NameCardContactFilter extends Lambda<Boolean> implements Function1<Contacts, Boolean> {
    public final Contacts contact;

    public NameCardContactFilter(Contacts contacts) {
        super(1);
        this.contact = contacts;
    }

    @Override
    public Boolean invoke(Contacts contacts) {
        return contacts.state == 1 && contacts.id == this.contact.id;
    }
}
