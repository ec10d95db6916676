/*
 * Presenter operations for phone book sync: loading sync time and state, toggling sync, deleting
 * uploaded data and applying a pending reset.
 */
package app.ui.settings.phonebook;

import app.data.state.Presenter;

public interface PhoneBookContract<V extends PhoneBookView> extends Presenter<V> {

    void loadContacts();

    void setPhoneBookFlag(boolean enabled);

    void loadSyncStatus();

    void deletePhoneBook();

    void checkAndClear();
}
