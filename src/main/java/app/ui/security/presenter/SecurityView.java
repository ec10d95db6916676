package app.ui.security.presenter;

import app.data.state.BaseView;

public interface SecurityView extends BaseView {

  void showCreatePassword();

  void showMstPasswordInput();

  void showPasswordInput();

  void showRecoveryKey(String recoveryKey);

  @Override
  void showNoConnectivity();

  /**
   * The presenter passes true only when the stored text is non-empty.
   */
  void setActionEnabled(boolean bool);
}
