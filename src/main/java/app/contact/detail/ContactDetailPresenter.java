/*
 * Declares the operations on one contact and its conversation on the contact detail screen:
 * reading and refreshing the contact, changing its alias and its block state, removing, reporting
 * or sharing it, muting, opening or deleting the conversation, and handling pins. It extends
 * BaseView, and the notify runnables reach getRemoteService through this type.
 */
package app.contact.detail;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.MessagePin;

import app.data.state.BaseView;

import java.util.List;

public interface ContactDetailPresenter extends BaseView {

    void refreshContact();

    Contacts getContact();

    void saveAlias(Contacts contact, String value);

    void openConversation(Conversation conversation);

    void muteConversation(Conversation conversation);

    void unmuteConversation(Conversation conversation);

    void blockContact(Contacts contact);

    void unblockContact(Contacts contact);

    void deleteContact(Contacts contact);

    void loadPins();

    void deleteConversation(Conversation conversation);

    /**
     * Takes a ready pin list, unlike loadPins, which takes no arguments.
     */
    void showPins(List<MessagePin> pins);

    void reportContact(Contacts contact);

    void shareContact(Contacts contact);

    void onConversationLoaded(Conversation conversation);

}
