/*
 * Receives the result of the group info input dialog and asks the group detail presenter to update
 * the conversation only when something new was entered.
 */
package app.group.detail;

import android.text.TextUtils;

import com.galdarel.messenger.ui.bottemsheetdialog.InputGroupInfoDialogFragment;
import com.galdarel.messenger.ui.groupDetail.GroupDetailActivity;

public class GroupInfoDialogListener implements InputGroupInfoDialogFragment.GroupInfoListener {
    public final GroupDetailActivity activity;

    public GroupInfoDialogListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String groupAvt, String groupName) {
        // && binds tighter than ||, so the update runs if the name is non-empty and differs from
        // the current alias, or if any avatar was given; a new avatar with an empty name still
        // calls through with the empty name.
        if (!TextUtils.isEmpty(groupName) && !groupName.equals(this.activity.conversation.alias) || !TextUtils.isEmpty(groupAvt)) {
            this.activity.presenter.updateGroupInfo(this.activity.conversation, groupName, groupAvt);
        }
    }

    @Override
    public void onCancel() {
        // nothing
    }
}
