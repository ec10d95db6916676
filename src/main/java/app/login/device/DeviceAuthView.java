package app.login.device;

import com.galdarel.messenger.network.restful.model.response.qrcode.sigmeet.DeviceAuthorizationSigMeetInfoResponse;

import app.data.state.BaseView;

public interface DeviceAuthView extends BaseView {

    void showError();

    void showErrorCode(int code);

    void showConfirmation();

    void showDeviceInfo(int code, String title, String message, String details);

    /**
     * Called with the info response only after both the info and authorize calls returned code
     * 73200.
     */
    void onAuthorizationSuccess(DeviceAuthorizationSigMeetInfoResponse response, String token);

    void showDeviceDetails(String title, String message, String details);

    void showConfirmDialog();

    void dismissDialog();

    void showUserCode(String userCode);

    void showWaiting();

    void showTimeout();
}
