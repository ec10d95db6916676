/*
 * Presenter contract for confirming a password, taking a mode number and the plain password.
 */
package app.signet.login.confirmpass;

import app.data.state.BaseView;
import app.data.state.Presenter;

public interface ConfirmPassPresenter<V extends BaseView>
	extends Presenter<V> {

	void changePassword(int type,String password);

}
