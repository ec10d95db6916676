package app.login.device;

import com.galdarel.messenger.network.restful.model.response.qrcode.sigmeet.DeviceAuthorizationSigMeetInfoResponse;

import androidx.annotation.StringRes;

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

    /**
     * Opens the screen to type a QR code in (the QR confirm dialog's typing row).
     */
    void openQrCodeInput();

    void showUserCode(String userCode);

    void showWaiting();

    /**
     * Opens the QR scanner (the QR confirm dialog's scan row).
     */
    void openQrScanner();

    default void showMessage(@StringRes int messageId) {
        showToastId(messageId);
    }

    /**
     * Called once a logout has removed the stored accounts, whether or not that succeeded.
     */
    default void onLogoutFinished() {
        dismissLoading();
    }
}
