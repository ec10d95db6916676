/*
 * Callback with one method that receives the chosen language string.
 */
package app.ui.language;

public interface LanguageListener {
  void onLanguageSelected(String lang);
}
