/*
 * Presenter contract: save a language, keeping its list position for the reply.
 */
package app.ui.language;

import app.data.state.Presenter;

public interface LanguagePresenter<V extends LanguageView> extends Presenter<V> {
  void setLanguage(int pos, String language);
}
