/*
 * Registration view callbacks: success, or a string-resource error with a re-input flag.
 */
package app.ui.register.account;

import app.data.state.BaseView;

public interface RegisterAccountView extends BaseView {
    void onRegisterSuccess();
    void showError(int resId, boolean showReInput);
}
