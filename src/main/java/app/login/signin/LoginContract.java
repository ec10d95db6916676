/*
 * Login presenter contract: invite-code check, sign-in, session reset and counting database retry
 * failures.
 */
package app.login.signin;

import app.data.state.BaseView;
import app.data.state.Presenter;

public interface LoginContract<V extends BaseView> extends Presenter<V> {

    void checkInviteCode(String inviteCode);

    void login(String u, String p);

    void resetSession();

    void increaseFailCount();
}
