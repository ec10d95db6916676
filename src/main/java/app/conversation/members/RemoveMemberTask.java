/*
 * Confirmation dialog tied to one contact. Confirming calls the activity presenter's promoteMember
 * with that contact and the activity's conversation; cancelling does nothing.
 */
package app.conversation.members;

import android.content.Context;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.groupDetail.groupmember.GroupMemberActivity;

import app.chat.base.ConfirmDialog;

public class RemoveMemberTask extends ConfirmDialog {
    public final GroupMemberActivity activity;
    public final Contacts contact;

    public RemoveMemberTask (GroupMemberActivity activity, Context context, Contacts contact) {
        super(context);
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onConfirm() {
        // The conversation is read at confirm time, not when the dialog is built.
        activity.presenter.promoteMember(contact, activity.conversation);
    }

    @Override
    public void onCancel() {}
}
