/*
 * View type for the settings presenter that declares nothing beyond BaseView.
 */
package ui.chat.presenter;

import app.data.state.BaseView;

public interface SettingMvpView extends BaseView {
}
