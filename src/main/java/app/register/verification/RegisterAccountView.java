/*
 * View callbacks for registration: errors with a finish flag, server messages as resources, and
 * the ready signal carrying the code, the password and an email flag.
 */
package app.register.verification;

import androidx.annotation.StringRes;

import app.data.state.BaseView;

public interface RegisterAccountView extends BaseView {
    void showError(@StringRes int errorMsg, boolean finish);
    void showServerError(@StringRes int errorMsg);
    void onRegistrationReady(String code, String password, boolean isEmail);
}
