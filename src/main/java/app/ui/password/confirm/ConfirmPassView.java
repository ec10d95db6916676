/*
 * View callbacks for a successful password check and resource-based errors.
 */
package app.ui.password.confirm;

import app.data.state.BaseView;

public interface ConfirmPassView extends BaseView {

    void onPasswordConfirmed(String token, String password);

    void showErrorRes(int resId);

}
