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
}
