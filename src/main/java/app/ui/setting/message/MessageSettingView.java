/*
 * Callback receiving the snapshot read by loadSettings.
 */
package app.ui.setting.message;

import app.data.state.BaseView;

public interface MessageSettingView extends BaseView {
    void showSettings(MessageAndFilesSetting settings);
}
