package app.ui.security.presenter;

import app.data.state.BaseView;

public interface SecurityView extends BaseView {

  void showCreatePassword();

  void showMstPasswordInput();

  void showPasswordInput();

  void showRecoveryKey(String recoveryKey);

  /**
   * The presenter passes true only when a passcode is stored.
   */
  void setActionEnabled(boolean bool);
}
