/*
 * View callbacks for invite-code entry: an error message resource with a finish flag, and the
 * verified response, passed on whole when the code is accepted.
 */
package app.register.invite;

import androidx.annotation.StringRes;

import com.galdarel.messenger.network.restful.model.response.loginOrReg.CheckInviteCodeResponse;

import app.data.state.BaseView;

public interface InviteCodeView extends BaseView {

    void showError(@StringRes int errorMsg, boolean finish);

    void onCodeVerified(CheckInviteCodeResponse response);
}
