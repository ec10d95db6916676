/*
 * Declares the calls a sync screen uses to load progress and state and to save settings.
 */
package app.contacts.sync.presenter;

import app.data.state.Presenter;

public interface ContactsSyncMvpPresenter<V extends ContactsSyncView> extends Presenter<V> {
    void loadContacts();

    void saveSyncEnabled(boolean enabled);

    void saveSyncMode(int mode);

    void loadSyncStatus();
}
