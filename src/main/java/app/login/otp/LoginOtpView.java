/*
 * Callbacks the presenter uses to report results: alerts, error text, server codes, a refreshed
 * code token, decrypted keys, and a choice between password setup and password prompt.
 */
package app.login.otp;

import androidx.annotation.StringRes;

import app.data.state.BaseView;

public interface LoginOtpView extends BaseView {

    void showAlert(int message, boolean isShowAlert, boolean isBackToLogin);

    void showErrorText(int errorMessageResId);

    void showServerError(int statusCode);

    void setOtpToken(String token);

    void onLoginKeysReady(String token, String privateKey, String normalKey);

    void showWarningText(int messageId);

    void showSuccess(@StringRes int messageId);

    void showPasswordPrompt();

    void showPasswordSetup();

    void onResendSuccess();

    void showKeyError();

    void showError(@StringRes int messageId);

    /**
     * Connection errors default to a toast with the given string resource, unless an
     * implementation overrides this.
     */
    default void showConnectionError(@StringRes int messageId) {
        showToastId(messageId);
    }
}
