/*
 * RxJava mapping step: apply casts the incoming value to Long, passes it with the fixed contact to
 * ContactPresenter.updateFriendStatus, and emits the same Long unchanged.
 */
package app.contact.detail;

import com.galdarel.messenger.data.db.table.Contacts;

import io.reactivex.functions.Function;

public final class ContactUpdateFunction implements Function {
    private final Contacts contact;

    public ContactUpdateFunction(Contacts contact) {
        this.contact = contact;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        Contacts contact = this.contact;
        // A non-Long input throws ClassCastException here.
        Long value = (Long) input;
        ContactPresenter.updateFriendStatus(contact, value);
        return value;
    }
}
