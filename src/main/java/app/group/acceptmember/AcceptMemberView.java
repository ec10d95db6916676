/*
 * Declares the callbacks AcceptMemberPresenter uses to show the participant rows, the approval
 * switch state, approval failures, a removed request and a stored settings message. The loading,
 * error, message and service calls the presenter also makes come from BaseView.
 */
package app.group.acceptmember;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.data.state.BaseView;
import app.changeowner.model.item.ListItem;

import java.util.List;

public interface AcceptMemberView extends BaseView {

    void showPendingList(final List<ListItem> items);

    void showApprovalState(boolean requireAdminApproval);

    void showApproveFailedDialog(final int title, final int message, final Contacts contact);

    void showApproveFailedMessage(final int title, final int message);

    void removePendingMember(final Contacts contact);

    void notifyMessageSent(Messages message, Conversation conversation);
}
