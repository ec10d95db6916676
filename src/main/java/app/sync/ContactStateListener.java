package app.sync;

import com.galdarel.messenger.data.db.table.Contacts;

/**
 * Callback contract for receiving each contact, changes to the enabled state, and completion.
 */
public interface ContactStateListener {
    void onContact(Contacts contact);

    void onStateChanged(boolean enabled);

    void onDone();
}
