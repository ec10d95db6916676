/*
 * Presenter operations for the login-history screen: load the list, sign out one device, or sign
 * out all devices.
 */
package app.settings.devices.history;

import app.data.state.Presenter;

public interface LoginHistoryContract<V extends LoginHistoryView> extends Presenter<V> {

    void loadLoginHistory();

    void logoutDevice(String deviceId, String deviceName);

    void logoutAllDevices();

}
