/*
 * View contract for the username screen: loading state, string-resource errors and navigation to
 * verification.
 */
package app.login.username;

import app.data.state.BaseView;

public interface UserNameView extends BaseView {
    void showLoading();

    void hideLoading();

    void showError(int stringResId);

    void navigateToVerify(boolean usePm, int verifyType, String uerName);
}
