/*
 * View contract for language save results; showError defaults to the base error dialog.
 */
package app.ui.language;

import androidx.annotation.StringRes;

import app.data.state.BaseView;

public interface LanguageView extends BaseView {
  void onLanguageSaved(boolean success, int pos);

  default void showError(@StringRes int message) {
    showErrorDialog(message);
  }
}
