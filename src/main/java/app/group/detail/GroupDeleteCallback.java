/*
 * Confirmation dialog for deleting a group: confirming passes the group detail activity's groupId
 * to its presenter's deleteGroup, and cancelling does nothing.
 */
package app.group.detail;

import android.content.Context;

import app.chat.base.ConfirmDialog;

import com.galdarel.messenger.ui.groupDetail.GroupDetailActivity;

public class GroupDeleteCallback extends ConfirmDialog {
    public final GroupDetailActivity activity;

    public GroupDeleteCallback(GroupDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // nothing
    }

    @Override
    public void onConfirm() {
        this.activity.presenter.deleteGroup(this.activity.groupId);
    }
}
