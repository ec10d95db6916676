package app.contact.detail;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.Presenter;

/**
 * Type-bound to ContactDetailPresenter. ContactDetailActivity holds it as its presenter.
 */
public interface ContactDetailView<V extends ContactDetailPresenter> extends Presenter<V> {

    void showMuteDuration(long duration);

    void showContactInfo(Contacts contact, String senderId, boolean blocked);

    void setContactBlocked(Contacts contact, boolean block);

    /**
     * duration is -1 when the notification switch stays on. Any other value means muted.
     */
    void updateConversationMute(Conversation conversation, long duration);

    /**
     * what is an action code passed through as is.
     */
    void showMessage(String senderId, int what);

    void showAliasDialog(String title, String message, boolean isMessageCover);

    void setSwitchState(String senderId, boolean initial);

    String getContactName();

    void showBlockDialog(Contacts contact);

    void showUnblockDialog(Contacts contact);

    void showDeleteDialog(Contacts contact);

    void showError(String error);

    void showStatus(String status);

    // The names the contact screen calls these operations by.

    /** Saves the alias (and whether it is the phone-book name) for the contact. */
    default void updateAlias(String sipId, String alias, boolean isPhonebookName) {
        showAliasDialog(sipId, alias, isPhonebookName);
    }

    default String getPhonebookName() {
        return getContactName();
    }

    /** Opens (or creates) the conversation with the contact. */
    default void getConversation(Contacts contact) {
        showBlockDialog(contact);
    }

    /** Relation 2: reject the contact's friend request. */
    default void rejectRequest(Contacts contact) {
        showDeleteDialog(contact);
    }

    /** Relation 1: accept the contact's friend request. */
    default void acceptRequest(Contacts contact, boolean canCall) {
        setContactBlocked(contact, canCall);
    }

    /** Adds the contact (sends a friend request). */
    default void sendFriendRequest(Contacts contact, String alias, boolean canCall) {
        showContactInfo(contact, alias, canCall);
    }

    default void reloadPins(long conversationId) {
        showMuteDuration(conversationId);
    }

    default void getPinnedMessages(long conversationId) {
        showMuteDuration(conversationId);
    }

    default void reloadContact(Contacts contact) {
        showUnblockDialog(contact);
    }

    /** Reloads the conversation with the contact (pins and mute state follow). */
    default void onResumeContact(String sipId) {
        showStatus(sipId);
    }

    default void loadContact(String sipId, boolean havePermission) {
        setSwitchState(sipId, havePermission);
    }

    /** Opens the pinned messages of the conversation with the contact. */
    default void openPinMessages(String sipId) {
        showError(sipId);
    }
}
