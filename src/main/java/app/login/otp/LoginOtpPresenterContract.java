/*
 * Actions the one-time-code screen can ask of its presenter: verify or confirm a code, resend or
 * request one, and recover from a local database failure.
 */
package app.login.otp;

import app.data.state.BaseView;
import app.data.state.Presenter;

public interface LoginOtpPresenterContract<V extends BaseView> extends Presenter<V> {
    void verifyOtp(String token, String otp, int mode, String privateKeyPassword);

    void confirmRegister(String token, String otp, String privateKeyPassword);

    void resendOtp(String token, int mode, boolean isUseEmail);

    void requestOtp(String token);

    void resetDbAndLogin();

    void retryLogin();
}
