/*
 * Presenter contract for requesting a verification code for an entered value, together with the
 * verification type chosen for it.
 */
package app.login.phone;

import app.data.state.BaseView;
import app.data.state.Presenter;

public interface PhoneVerificationPresenter<V extends BaseView> extends Presenter<V> {
    void sendVerificationCode(String verificationNumber, int verificationType);
}
