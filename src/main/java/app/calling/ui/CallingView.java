/*
 * Operations the calling presenter uses to drive the screen: call controls, status text and
 * toasts, and the member and contact lists it reads and edits.
 */
package app.calling.ui;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.BaseView;
import app.contactstate.ContactState;

import java.util.List;

public interface CallingView extends BaseView {
    void showLoading();

    void dismissDialog();

    void endCall();

    boolean isInCall();

    boolean isRinging();

    /**
     * Get currently selected contact.
     */
    Contacts getSelectedContact();

    void setMemberStatus(int position, ContactState status);

    void openConversation(Conversation conversation);

    void updateContact(Boolean bol, Contacts contacts);

    void showInviteResult(String message, boolean isOpen);

    void setMuted(boolean muted);

    void setSpeaker(Boolean speaker);

    void setContacts(List<Contacts> participants);

    boolean isMicOn();

    boolean isSpeakerOn();

    /**
     * The presenter indexes this list by position and removes entries from it with removeIf, so it
     * has to be the screen's own modifiable list; updateCallStatus reads each entry's type, status
     * and contact.
     */
    List<ContactState> getMembers();

    void showRoomMembers(String roomId, List<Contacts> contacts);

    void showContactList();

    void setVideoEnabled(boolean b);

    void addContact(Contacts contacts);

    void setRecording(boolean b);

    void removeContact(Contacts contact);

    void finishActivity();

    void setCallingEnabled(boolean b);

    void showStatus(int status);

    void showToast(int stringRes);

    void setMembers(List<ContactState> contactState);

    void setVideoMode(boolean b);

    void startCallWith(Contacts contacts);

    /**
     * removeMember calls removeIf on the returned list, so it has to be modifiable.
     */
    List<Contacts> getContacts();

    void showStatusText(String status);

    void replaceContacts(List<Contacts> contacts);

}
