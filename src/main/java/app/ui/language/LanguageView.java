package app.ui.language;

import app.data.state.BaseView;

public interface LanguageView extends BaseView {
  /**
   * Reports whether the save succeeded, with the position given to setLanguage.
   */
  void onLanguageSaved(boolean success, int pos);
}
