package app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.Surface;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import java.util.List;

/**
 * The interface ServiceControl's binder offers (the Java form of an AIDL interface). Screens get it
 * with {@code IServiceControl.Stub.asInterface(binder)}; the service runs in the app's process, so
 * that returns the service's own Stub. Callers name the same operation differently in places; each
 * name they call is a method here, and ServiceControl maps it to one behaviour.
 */
public interface IServiceControl extends IInterface {

    // ---- SIP session ----

    /** Starts the SIP session of the stored account (registers it). */
    void start() throws RemoteException;

    /** Keep-alive in the background: registers again when the session has dropped. */
    void resume() throws RemoteException;

    /** Back in the foreground: registers again if needed and fetches offline messages. */
    void flush() throws RemoteException;

    /** Before a new login: ends the current session. */
    void prepare() throws RemoteException;

    /** Registers again with the stored account (after a profile change). */
    void refresh() throws RemoteException;

    void login(String sipId, String password) throws RemoteException;

    /** New SIP credentials (after a password change): the session registers with them. */
    void setSipAccount(String sipId, String password) throws RemoteException;

    /** After login(): true runs the first (full) startup sync once registered, false the normal one. */
    void setRestoreData(boolean fullSync) throws RemoteException;

    void setLoggedIn(boolean fullSync) throws RemoteException;

    void setBackgroundMode(boolean fullSync) throws RemoteException;

    void logout() throws RemoteException;

    void forceLogout() throws RemoteException;

    void handleAccountError() throws RemoteException;

    /** Fetches the messages kept in the offline store. */
    void requestSync() throws RemoteException;

    /** Phone-book sync (mode, source); progress comes back as events 89-92 with "from" = source. */
    void performAction(int mode, int from) throws RemoteException;

    void sendCommand(int mode, int from) throws RemoteException;

    void syncContacts(int mode, int from) throws RemoteException;

    void setSize(int mode, int from) throws RemoteException;

    /** A chat's view closes (the open chat itself is AppState's current request). */
    void setInterval(long conversationId) throws RemoteException;

    // ---- messages: (cmd, members, message[, conversation]) ----

    void sendMessage(int cmd, List<?> contacts, Messages message) throws RemoteException;

    void sendCommand(int cmd, List<?> contacts, Messages message) throws RemoteException;

    void sendPollChange(int cmd, List<?> contacts, Messages message) throws RemoteException;

    void sendPollUpdate(int cmd, List<?> contacts, Messages message) throws RemoteException;

    void sendPollResult(int cmd, List<?> contacts, Messages message) throws RemoteException;

    void sendPollCancel(int cmd, List<?> contacts, Messages message) throws RemoteException;

    void isRead(int cmd, List<?> contacts, Messages message) throws RemoteException;

    void checkMessages(int cmd, List<?> contacts, Messages message) throws RemoteException;

    void notifyMessage(int cmd, List<?> contacts, Messages message) throws RemoteException;

    void sendToContacts(int cmd, List<?> contacts, Messages message) throws RemoteException;

    void sendMessageCommand(int cmd, List<?> contacts, Messages message, Conversation conversation) throws RemoteException;

    void sendCommand(int cmd, List<?> contacts, Messages message, Conversation conversation) throws RemoteException;

    void forwardMessage(int cmd, List<?> contacts, Messages message, Conversation conversation) throws RemoteException;

    void forwardMessage(List<?> contacts, Messages message) throws RemoteException;

    void updateGroup(int cmd, int index, List<?> contacts, Messages message) throws RemoteException;

    /** Sends a message to the account's own devices (note-to-self conversation). */
    void sendNoteMessage(Messages message) throws RemoteException;

    void receiveMessage(Messages message) throws RemoteException;

    /** A command about a message (e.g. 54 screenshot taken) to the members of its conversation. */
    void sendEvent(int cmd, String conversationKey, Messages message) throws RemoteException;

    /** A status command (e.g. 11) about one stored message, to one person. */
    void sendCommand(int cmd, long messageId, String sipId, String payload) throws RemoteException;

    // ---- commands to one contact: (cmd, sipId, publicKey) ----

    void checkAccount(int cmd, String sipId, String publicKey) throws RemoteException;

    void sendContactAction(int cmd, String sipId, String publicKey) throws RemoteException;

    void notifyContactAction(int cmd, String sipId, String publicKey) throws RemoteException;

    void notifyContactChanged(int cmd, String sipId, String publicKey) throws RemoteException;

    void sendEvent(int cmd, String sipId, String publicKey) throws RemoteException;

    void notifyContact(int cmd, Contacts contact) throws RemoteException;

    void sendEvent(int cmd, Contacts contact) throws RemoteException;

    /** A command about a stored message (e.g. 31/32) to the members of its conversation. */
    void sendEvent(int cmd, String first, String second, long messageId) throws RemoteException;

    // ---- commands to a conversation's members: (cmd, first, second, conversation) ----

    void onResult(int cmd, String first, String second, Conversation conversation) throws RemoteException;

    void updateConversation(int cmd, String first, String second, Conversation conversation) throws RemoteException;

    void sendCommandEvent(int cmd, String first, String second, Conversation conversation) throws RemoteException;

    void dispatchEvent(int cmd, String first, String second, Conversation conversation) throws RemoteException;

    void sendGroupNotify(int cmd, String first, String second, Conversation conversation) throws RemoteException;

    void startCall(int cmd, String first, String second, Conversation conversation) throws RemoteException;

    void dispatchEvent(int cmd, String first, String second, Conversation conversation, Messages message) throws RemoteException;

    void dispatchEvent(int cmd, String sipId, Conversation conversation, Messages message, List<?> contacts) throws RemoteException;

    void sendGroupNotifyToMembers(int cmd, String sipId, Conversation conversation, Messages message, List<?> contacts) throws RemoteException;

    void sendContactsCommandEvent(int cmd, String sipId, Conversation conversation, Messages message, List<?> contacts) throws RemoteException;

    void sendConversationCommand(int cmd, List<?> contacts, Conversation conversation) throws RemoteException;

    /** Read receipts for the messages shown as read. */
    void onConversationsRead(List<Conversation> conversations, List<Messages> messages) throws RemoteException;

    /** Recent files removed here: the account's other devices are told (cmd). */
    void showRecentFiles(List<RecentFile> files, int cmd) throws RemoteException;

    void onRecentFilesRemoved(List<RecentFile> files, int cmd) throws RemoteException;

    void sendEvent(List<RecentFile> files, int cmd) throws RemoteException;

    // ---- calls ----

    /** Calls these people (room empty for a one-to-one call). */
    void addContacts(String roomId, List<?> contacts) throws RemoteException;

    /** Calls one more person (again). */
    void addContact(Contacts contact) throws RemoteException;

    /** People just added to the room of a running call: they are called into it. */
    void removeContacts(String roomId, List<?> contacts) throws RemoteException;

    void removeContact(Contacts contact) throws RemoteException;

    /** Answers the ringing incoming call. */
    void disconnect() throws RemoteException;

    /** Ends the call (the caller gave up). */
    void cancel() throws RemoteException;

    void hangup() throws RemoteException;

    void hangUp() throws RemoteException;

    /** The call's room; the call screens get every call's state again. */
    void setName(String roomId) throws RemoteException;

    /** Mutes (true) or unmutes the microphone. */
    void requestState(boolean muted) throws RemoteException;

    void muteMic(boolean muted) throws RemoteException;

    /** The call screens get every call's state again. */
    void sync() throws RemoteException;

    void makeVideoCall(Contacts contact, Surface remoteSurface, Surface localSurface) throws RemoteException;

    void answerVideoCall(Surface remoteSurface, Surface localSurface) throws RemoteException;

    void switchCamera() throws RemoteException;

    void setCameraOff(Surface previewSurface, boolean cameraOff) throws RemoteException;

    void setPreviewSurface(Surface previewSurface) throws RemoteException;

    void setActiveSurfaces(boolean enabled, Surface remoteSurface, Surface localSurface) throws RemoteException;

    // ---- the names the chat screen calls these operations by ----

    /** A message to the given members (sendMessage with the message's own command). */
    void sendToUsers(List<?> users, Messages message) throws RemoteException;

    /** A message command (e.g. 54 screenshot taken) to the members. */
    void isDelivered(int cmd, List<?> contacts, Messages message) throws RemoteException;

    /** A conversation command (e.g. 23) to the members. */
    void createConversation(int cmd, List<?> contacts, Conversation conversation) throws RemoteException;

    void sendConversationAction(int cmd, List<?> contacts, Conversation conversation) throws RemoteException;

    /** Read receipts for the messages the screen shows. */
    void restoreConversations(List<Conversation> conversations, List<Messages> messages) throws RemoteException;

    void sendUnreadMessages(List<?> conversations, List<?> messages) throws RemoteException;

    /** A message removed here before it went out (its upload was cancelled): the account's other devices drop it. */
    void deleteMessage(Messages message) throws RemoteException;

    void deliverMessage(Messages message) throws RemoteException;

    void sendMessageAction(int cmd, List<?> contacts, Messages message) throws RemoteException;

    void resendMessages(int cmd, List<?> contacts, Messages message) throws RemoteException;

    void sendMessageToMembers(List<?> contacts, Messages message) throws RemoteException;

    /** A message (e.g. a read receipt, 11) to one person. */
    void sendMessageTo(int cmd, String sipId, String publicKey, Messages message) throws RemoteException;

    /** The service side: ServiceControl's binder extends this. */
    abstract class Stub extends Binder implements IServiceControl {
        static final String DESCRIPTOR = "app.IServiceControl";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The interface behind a binder from bindService (the local Stub: same process). */
        public static IServiceControl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IServiceControl) {
                return (IServiceControl) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
