/*
 * Screen callbacks for the last sync time, the setup state and confirming that phone book data was
 * deleted.
 */
package app.ui.settings.phonebook;

import app.data.state.BaseView;

public interface PhoneBookView extends BaseView {

    void setLastSyncTime(long syncTime);

    void showSyncState(boolean isSetupComplete);

    void onPhoneBookDeleted();
}
