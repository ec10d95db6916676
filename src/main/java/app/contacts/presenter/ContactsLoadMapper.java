/*
 * Passes a Long through unchanged after giving it, with the stored contact, to
 * ContactsPresenter.updateFriendStatus; a non-Long input fails the cast.
 */
package app.contacts.presenter;

import com.galdarel.messenger.data.db.table.Contacts;

import io.reactivex.functions.Function;

public final class ContactsLoadMapper implements Function {
    private final Contacts contact;

    public ContactsLoadMapper(Contacts contact) {
        this.contact = contact;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Long result = (Long) obj;
        ContactsPresenter.updateFriendStatus(this.contact, result);
        return result;
    }
}
