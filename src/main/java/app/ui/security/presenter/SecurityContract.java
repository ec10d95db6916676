/*
 * Presenter operations for the security screen: choosing a verification step and enabling its
 * action.
 */
package app.ui.security.presenter;

import app.data.state.Presenter;

public interface SecurityContract<V extends SecurityView> extends Presenter<V> {

  void requestVerification(int type);

  void checkActionEnabled();
}
