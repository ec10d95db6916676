/*
 * Presenter contract that submits a password check with a useMP flag.
 */
package app.ui.password.confirm;

import app.data.state.BaseView;
import app.data.state.Presenter;

public interface ConfirmPassPresenter<V extends BaseView> extends Presenter<V> {

    void confirmPassword(int useMP, String password);
}
