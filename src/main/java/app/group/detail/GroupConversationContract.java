package app.group.detail;

import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.Presenter;

/**
 * Operations for the group detail screen. Results arrive asynchronously through
 * GroupConversationView rather than return values.
 */
public interface GroupConversationContract<V extends GroupConversationView> extends Presenter<V> {
	/**
	 * unMutedTime: -1 and 0 select fixed modes; any other value is sent as the mute-until time.
	 */
	void setNotifyMode(Conversation conversation, long unMutedTime);
	void joinGroup(Conversation conversation);
	void updateMembershipState(Conversation conversation);
	void loadPinnedMessages(long conv_id);
	void leaveConversation(Conversation conversation);
	void loadParticipants(long conv_id);
	void loadContacts(long conv_id);
	void loadMemberIds(long conv_id);
	void checkGroupManagement();
	void showConversation(long conv_id);
	void refreshBadge(Conversation conversation);
	void updateConversationInfo(Conversation conversation, String conName, String path);
	String getAccountName();
	void displayConversation(long conv_id);

	// The names the detail screen and its dialogs call these by.
	default String getCurrentUserId() {
		return getAccountName();
	}

	default void muteNotification(Conversation conversation, long until) {
		setNotifyMode(conversation, until);
	}

	default void updateGroupInfo(Conversation conversation, String name, String avatarPath) {
		updateConversationInfo(conversation, name, avatarPath);
	}

	/** The owner's delete (also the last member's leave): the server deletes the group. */
	default void deleteAndLeaveGroup(Conversation conversation) {
		joinGroup(conversation);
	}

	/** A member's leave, confirmed in the leave dialog. */
	default void clearHistory(Conversation conversation) {
		leaveConversation(conversation);
	}

	/** "Continue" after the group's profile changed elsewhere: reload it. */
	default void deleteGroup(long convId) {
		showConversation(convId);
	}
}
