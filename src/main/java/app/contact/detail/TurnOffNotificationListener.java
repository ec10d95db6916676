/*
 * Handles the choice made in the turn-off-notifications bottom sheet on the contact detail screen.
 * It sets the activity's notification switch to match the choice, then passes the duration and the
 * activity's conversation to the presenter's updateConversationMute. Cancelling only resets the
 * switch and tells the presenter nothing.
 */
package app.contact.detail;

import com.galdarel.messenger.ui.bottemsheetdialog.TurnOffNotificationBottomSheet;
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity;
import com.galdarel.messenger.ui.customview.SettingItem;

public class TurnOffNotificationListener implements TurnOffNotificationBottomSheet.OnTurnOffListener {

    public final ContactDetailActivity activity;

    public TurnOffNotificationListener(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.friendBinding.stNotification.setCheck(true);
    }

    @Override
    public void onTurnOff(long duration) {
        SettingItem item;
        boolean checked;
        // -1 keeps notifications on, any other duration turns them off
        if (duration == -1L) {
            item = this.activity.friendBinding.stNotification;
            checked = true;
        } else {
            checked = false;
            item = this.activity.friendBinding.stNotification;
        }
        // Only the checked value differs between the branches: -1 leaves the switch on, while any
        // other value, such as 0 or 60, turns it off.
        item.setCheck(checked);

        ContactDetailActivity detailActivity = this.activity;
        ContactDetailView<?> presenter = detailActivity.presenter;

        // This runs for -1 too, so the presenter also receives the keep-on value.
        presenter.updateConversationMute(detailActivity.conversation, duration);
    }
}
