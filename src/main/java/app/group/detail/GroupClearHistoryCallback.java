/*
 * Confirmation dialog for clearing a group's chat history: confirming asks the group detail
 * activity's presenter to clear the activity's current conversation, and cancelling does nothing.
 */
package app.group.detail;

import android.content.Context;

import app.chat.base.ConfirmDialog;

import com.galdarel.messenger.ui.groupDetail.GroupDetailActivity;

public class GroupClearHistoryCallback extends ConfirmDialog {
    public final GroupDetailActivity activity;

    public GroupClearHistoryCallback(GroupDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // nothing
    }

    @Override
    public void onConfirm() {
        this.activity.presenter.clearHistory(this.activity.conversation);
    }
}
