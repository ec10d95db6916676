/*
 * Handles the turn-off-notification bottom sheet for the group detail screen, keeping the ringtone
 * setting toggle in step with the choice and forwarding mute requests to the presenter.
 */
package app.group.detail;

import com.galdarel.messenger.ui.bottemsheetdialog.TurnOffNotificationBottomSheet;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.groupDetail.GroupDetailActivity;

public class TurnOffNotificationListener implements TurnOffNotificationBottomSheet.OnTurnOffListener {
    public final GroupDetailActivity activity;

    public TurnOffNotificationListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTurnOff(long until) {
        SettingItem item = this.activity.binding.settingItemRingtone;
        // The toggle stays checked only when until is -1; any other value unchecks it, and the
        // same value is passed on to muteNotification.
        item.setCheck(until == -1);
        this.activity.presenter.muteNotification(this.activity.conversation, until);
    }

    @Override
    public void onCancel() {
       // Cancelling sends no mute request and sets the toggle back to checked.
       this.activity.binding.settingItemRingtone.setCheck(true);
    }
}
