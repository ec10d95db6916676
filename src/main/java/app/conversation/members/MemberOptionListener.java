/*
 * Handles member option actions from the bottom sheet on behalf of a group member activity.
 * Showing a contact's details opens ContactDetailActivity for that contact and starts it with a
 * slide transition.
 */
package app.conversation.members;

import android.content.Intent;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.bottemsheetdialog.MemberOptionBottomSheet;
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity;
import com.galdarel.messenger.ui.groupDetail.groupmember.GroupMemberActivity;

import app.ui.util.DeviceUtils;
import app.util.AppState;

public class MemberOptionListener implements MemberOptionBottomSheet.MemberActionListener {
    public final GroupMemberActivity activity;

    public MemberOptionListener(GroupMemberActivity activity) {
        this.activity = activity;
    }

    public void showContactDetail(Contacts contact) {
        // The dock side depends on the device as DeviceUtils.isTablet decides: BOTTOM on tablets,
        // RIGHT on other devices.
        Intent intent = ContactDetailActivity.createIntent(activity, contact, false, DeviceUtils.isTablet(activity) ? AppState.DockSide.BOTTOM : AppState.DockSide.RIGHT);
        activity.startActivityWithSlide(intent);
    }
}
