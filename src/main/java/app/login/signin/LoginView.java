/*
 * Screen callbacks that LoginPresenter drives: the loading state, invite-code results, the
 * verification dialog, database retry or error, and confirmations after resetSession and
 * increaseFailCount.
 */
package app.login.signin;

import com.galdarel.messenger.network.restful.model.response.loginOrReg.CheckInviteCodeResponse;

import app.data.state.BaseView;

public interface LoginView extends BaseView {

    void showLoading();

    void onSessionReset();

    void showInviteCodeValid(CheckInviteCodeResponse response);

    void showServerError(int code);

    void showVerifyDialog(String token, String verifyCode, String password);

    void showDbError();

    void showDbRetry();

    void hideLoading();

    void showInviteError(int resId);

    void onRetryCounted();
}
