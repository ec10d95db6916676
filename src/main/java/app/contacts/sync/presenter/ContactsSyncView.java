/*
 * View callbacks that receive the sync progress count and the sync on/off state.
 */
package app.contacts.sync.presenter;

import app.data.state.BaseView;

public interface ContactsSyncView extends BaseView {
    void showSyncProgress(long size);

    void showSyncState(boolean b);
}
