/*
 * Callbacks the notification settings presenter uses to push stored ringtone names, toggle states
 * and server update results into the screen.
 */
package app.ui.notification.settings;

import app.data.state.BaseView;

public interface NotificationSettingsView extends BaseView {

    /**
     * loadRingtones passes exactly two names, the call ringtone first.
     */
    void setRingtoneNames(String... names);

    void setSoundChecked(boolean enabled, boolean checkedState);

    void setNotifyChecked(boolean enabled, boolean checkedState);

    void setNotifyStates(boolean enableNotification, boolean enableSound);

    void setCallRingtone(String name);

    void setMessageRingtone(String name);

    void setVibrateEnabled(boolean enableVibrate);
}
