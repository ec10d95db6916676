/*
 * Wraps a contact fixed at construction as a Callable; every call returns that same instance, null
 * included, without loading anything.
 */
package app.contact.detail;

import com.galdarel.messenger.data.db.table.Contacts;

import java.util.concurrent.Callable;

public final class ContactCallable implements Callable<Contacts> {
    private final Contacts contact;

    public ContactCallable(Contacts contact) {
        this.contact = contact;
    }

    @Override
    public final Contacts call() {
        return this.contact;
    }
}
