/*
 * View callback that receives the index of the setting to show.
 */
package app.ui.profile.settings.list;

import app.data.state.BaseView;

public interface NotificationView extends BaseView {
    void showSetting(int idx);
}
