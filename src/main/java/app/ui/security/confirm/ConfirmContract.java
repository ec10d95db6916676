/*
 * Presenter operations for the confirm screen: checking the master password, and confirming a new
 * verification channel with a password.
 */
package app.ui.security.confirm;

import app.data.state.BaseView;
import app.data.state.Presenter;

public interface ConfirmContract<V extends BaseView> extends Presenter<V> {

  void confirmPassword(String password);

  void verifyChannel(String verify, String password, int type);
}
