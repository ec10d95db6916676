/*
 * Callbacks for the password confirmation screen: an error message resource or the confirmed
 * password.
 */
package app.signet.login.confirmpass;

import app.data.state.BaseView;

public interface ConfirmPassView extends BaseView {
	void showError(int msgId);
	void onPasswordChanged(String password);
}
