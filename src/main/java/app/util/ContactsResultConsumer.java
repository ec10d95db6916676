/*
 * Consumer that casts each received value to Contacts and hands it to a ResultCallback, doing
 * nothing when the callback is null.
 */
package app.util;

import com.galdarel.messenger.data.db.table.Contacts;

import app.ui.util.ResultCallback;

import io.reactivex.functions.Consumer;

public final class ContactsResultConsumer implements Consumer {
    private final ResultCallback callback;

    @Override
    public final void accept(Object value) {
        ResultCallback callback = this.callback;
        // A value that is not Contacts fails this cast before the callback is checked.
        Contacts contacts = (Contacts)value;
        if (callback != null) {
            callback.onResult(contacts);
        }
    }

    public ContactsResultConsumer(ResultCallback callback) {
        this.callback = callback;
    }
}
