package app.util;

import com.galdarel.messenger.data.db.table.Contacts;

import app.ui.util.ResultCallback;

import g.c.u.c_2;

public final class ContactsResultConsumer implements c_2 {
    private final ResultCallback callback;

    @Override
    public final void accept(Object value) {
        ResultCallback callback = this.callback;
        Contacts contacts = (Contacts)value;
        if (callback != null) {
            callback.onResult(contacts);
        }
    }

    public ContactsResultConsumer(ResultCallback callback) {
        this.callback = callback;
    }
}
