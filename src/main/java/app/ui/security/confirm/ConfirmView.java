/*
 * Callbacks through which the confirm presenter reports loading results, errors and success.
 * showRemainingAttempts receives the server code modulo 1000.
 */
package app.ui.security.confirm;

import android.view.View;

import androidx.annotation.StringRes;

import app.data.state.BaseView;

public interface ConfirmView extends BaseView {
  void showSuccess();

  void showRecoveryKeyError();

  void showErrorMessage(@StringRes int resId);

  void showRecoveryResult(String token, String verify, String password);

  void showRemainingAttempts(int number);

  void showMessage(@StringRes int resId);

  void onPassReady(View view);
}
