package app.contacts.presenter;

import com.galdarel.messenger.data.db.table.Contacts;

import g.c.u.d_2;

public final class ContactsLoadMapper implements d_2 {
    private final Contacts contact;

    public ContactsLoadMapper(Contacts contact) {
        this.contact = contact;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Long result = (Long) obj;
        ContactsPresenter.updateContact(this.contact, result);
        return result;
    }
}
