/*
 * Presenter contract for a settings view that adds one call to load the settings.
 */
package ui.chat.presenter;

import app.data.state.Presenter;

public interface SettingContract<V extends SettingMvpView> extends Presenter<V> {
    void loadSettings();
}
