package app.login.password;

import app.data.state.BaseView;

/**
 * MasterPasswordLoginView
 */
public interface MasterPasswordLoginView extends BaseView {
    /**
     * showPasswordError
     *
     * @param resId int
     */
    void showPasswordError(int resId);

    /**
     * onLoginSuccess
     *
     * @param token          String
     * @param privateKey     String
     * @param masterPassword String
     */
    void onLoginSuccess(String token, String privateKey, String masterPassword);

    /**
     * showConnectionError
     *
     * @param resId int
     */
    void showConnectionError(int resId);

    /**
     * hideLoading
     */
    void hideLoading();

    /**
     * showLoading
     */
    void showLoading();

    /**
     * showDecryptionError
     */
    void showDecryptionError();
}
