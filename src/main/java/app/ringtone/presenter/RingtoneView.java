/*
 * View callbacks that show the selectable ringtone names, the current ringtone and whether a save
 * succeeded.
 */
package app.ringtone.presenter;

import app.data.state.BaseView;

import java.util.List;

public interface RingtoneView extends BaseView {
    void showRingtoneNames(List<String> names);

    void showRingtone(String ringtone);

    void showSaveResult(boolean saved);
}
