/*
 * View callbacks for the password update: loading state, success, error messages and the empty-key
 * error.
 */
package app.login.recovery;

import app.data.state.BaseView;

public interface UpdatePasswordView extends BaseView {
    void showErrorMessage(int resId);

    void hideLoading();

    void onUpdateSuccess();

    void showEmptyRecoveryKeyError();

    void showLoading();
}
