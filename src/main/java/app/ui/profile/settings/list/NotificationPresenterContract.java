/*
 * Presenter contract for a notification settings list that loads its stored value.
 */
package app.ui.profile.settings.list;

import app.data.state.Presenter;

public interface NotificationPresenterContract<V extends NotificationView> extends Presenter<V> {
    void loadSettingValue();
}
