/*
 * Presenter contract for confirming a device authorization with codes and a token, and for logging
 * out.
 */
package app.login.device;

import app.data.state.Presenter;

public interface DeviceAuthContract<V extends DeviceAuthView> extends Presenter<V> {
    void confirmDeviceAuthorization(String deviceCode, String userCode, String token);

    void logout(boolean showProgress);
}
