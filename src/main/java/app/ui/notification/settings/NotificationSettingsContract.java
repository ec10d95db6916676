/*
 * Presenter operations for the notification settings screen: loading stored ringtone and toggle
 * values into the view, and changing the sound, vibration and notification toggles.
 */
package app.ui.notification.settings;

import app.data.state.Presenter;

public interface NotificationSettingsContract<V extends NotificationSettingsView> extends Presenter<V> {

    void loadRingtones();

    void loadCallRingtone();

    void setPushEnabled(boolean enabled);

    void setSoundEnabled(boolean enabled);

    void setNotificationsEnabled(boolean enabled);

    void loadMessageRingtone();
}
