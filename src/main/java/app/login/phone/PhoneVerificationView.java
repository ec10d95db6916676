/*
 * Screen contract the verification presenter drives: loading state, field and general errors given
 * as string resource ids, attempt errors, and navigation to OTP entry with the issued token.
 */
package app.login.phone;

import app.data.state.BaseView;

public interface PhoneVerificationView extends BaseView {
    void navigateToOtp(String verifyToken);

    void showLoading();

    void hideLoading();

    /**
     * Takes a string resource id for a message tied to the input field, unlike the general
     * showError.
     */
    void showFieldError(int phoneNumberNoValidateError);

    void showError(int error_occurred);

    void showAttemptsError(int attemptError);
}
