/*
 * View callbacks for the invite-code check: the full response on success, or a string-resource
 * error with a flag.
 */
package app.ui.register.qrcode;

import com.galdarel.messenger.network.restful.model.response.loginOrReg.CheckInviteCodeResponse;

import app.data.state.BaseView;

public interface ScanQrCodeView extends BaseView {
    void showInviteCodeResult(CheckInviteCodeResponse checkInviteCodeResponse);
    void showError(int resId, boolean isForChangeUuid);
}
