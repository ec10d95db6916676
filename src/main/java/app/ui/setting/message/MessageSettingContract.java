/*
 * Operations for the message settings screen: three setters each persist one flag; loadSettings
 * reports all values.
 */
package app.ui.setting.message;

import app.data.state.Presenter;

public interface MessageSettingContract<V extends MessageSettingView> extends Presenter<V> {
    void setAutoDownload(boolean isAutoDownload);

    void setSuggestTopFilePassword(boolean isOn);
    void setMarkdownEnabled(boolean isOn);

    void loadSettings();
}
