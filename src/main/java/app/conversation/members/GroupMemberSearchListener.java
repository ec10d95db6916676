/*
 * On each search text change, calls the activity's presenter.sendInvite with the query, the
 * adapter's selected tab (approvalCounts.topPadding) and the activity's conversation. Focus
 * changes and onTextEdited do nothing.
 */
package app.conversation.members;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.groupDetail.groupmember.GroupMemberActivity;

public class GroupMemberSearchListener implements SearchView.SearchListener {
    public final GroupMemberActivity activity;

    public GroupMemberSearchListener(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String query) {
        activity.presenter.sendInvite(query,activity.adapter.approvalCounts.topPadding, activity.conversation);
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {}

    @Override
    public void onTextEdited(String text) {}
}
