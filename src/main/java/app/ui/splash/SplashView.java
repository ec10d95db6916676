/*
 * Screen operations the splash presenter calls: navigation to main or login, progress, error and
 * database-key messages, and showing a device authorization result.
 */
package app.ui.splash;

import com.galdarel.messenger.network.restful.model.response.qrcode.sigmeet.DeviceAuthorizationSigMeetInfoResponse;

import app.data.state.BaseView;

public interface SplashView extends BaseView {

    void navigateToMain();

    void navigateToLogin();

    void showProgress();

    @Override
    void showConnectionError2();

    void showDbError();

    void showDbKeyMissing();

    void showErrorMessage();

    void showAuthorized(DeviceAuthorizationSigMeetInfoResponse value, String token);
}
