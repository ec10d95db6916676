/*
 * Callbacks the group detail presenter drives. The presenter reads localized strings and approve
 * mode from the view. It pushes loading state, conversation data, members, pins, membership counts
 * and errors to it, and closes the screen after a leave.
 */
package app.group.detail;

import androidx.annotation.StringRes;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.MessagePin;

import app.data.state.BaseView;

import java.util.List;

public interface GroupConversationView extends BaseView {
	String getLocalizedString(@StringRes int stringId);

	void showLoading();

	boolean isApproveMode();

	void setLoadingState(boolean isActive);

	void refreshConversation(Conversation conversation);

	/**
	 * Show simple load info
	 * @param memberIds member regardless their aliases
	 */
	void showMemberIds(List<String> memberIds);

	/**
	 * Show member info aliases
	 */
	void showContacts(List<Contacts> contacts);

	void showConversationName(String alias);

	void showActiveGroupManagement(boolean is_enabled);

	void showConversationDetail(Conversation conversation);

	void showGroupInfo(Conversation conversation);

	/**
	 * requester receives the participant count from loadParticipants and the pending requester
	 * count from updateMembershipState.
	 */
	void showMembershipState(boolean membershipApproval, int requester);

	void showPinnedMessages(List<MessagePin> pins);

	void finishActivity();
}
