/*
 * Handles the confirm dialog raised from AcceptMemberActivity to turn off member approval.
 * Cancelling puts the header switch back on: it sets headerState.selected and rebinds the cached
 * header holder. Confirming clears the list down to the header and asks the presenter to disable
 * approval for the activity's conversation.
 */
package app.group.acceptmember;

import android.content.Context;

import app.chat.base.ConfirmDialog;

import com.galdarel.messenger.ui.groupDetail.acceptMember.AcceptMemberActivity;

import java.util.ArrayList;

public class AcceptMemberBridge extends ConfirmDialog {

    public final AcceptMemberActivity activity;

    public AcceptMemberBridge(final AcceptMemberActivity activity, final Context context) {
        super( context );
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        final AcceptMemberAdapter adapter = this.activity.adapter;
        adapter.headerState.selected = true;
        // headerHolder is null until a header row exists, and the rebind is skipped then.
        if (adapter.headerHolder != null) {
            adapter.headerHolder.bindPosition( 0 );
        }
    }

    @Override
    public void onConfirm() {
        this.activity.adapter.setItems( new ArrayList<>() );
        this.activity.presenter.updateAdminSettings( false, this.activity.conversation.id );
    }

}
