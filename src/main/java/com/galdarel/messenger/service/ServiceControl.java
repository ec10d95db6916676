package com.galdarel.messenger.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.IServiceControl;
import app.database.AppHelper;
import app.database.MessageDao;
import app.sip.SipCall;
import app.sync.CallManager;
import app.util.AppState;
import app.util.Preconditions;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.pjsip.pjsua2.CallVidSetStreamParam;
import org.pjsip.pjsua2.pjsua_call_vid_strm_op;

/**
 * The messaging and call service: started and bound by the screens, in the foreground while it
 * runs. It keeps the account's SIP session (CallManager) and offers IServiceControl to the
 * screens. Intents with the actions CALL_HANGUP (notification's decline button) and CALL_ACCEPT
 * end or answer the ringing call.
 */
public class ServiceControl extends Service {
    public static final String ACTION_CALL_HANGUP = "com.galdarel.messenger.service.handlers.action.CALL_HANGUP";
    public static final String ACTION_CALL_ACCEPT = "com.galdarel.messenger.service.handlers.action.CALL_ACCEPT";

    private static final String CHANNEL_ID = "signet_notification_service";
    private static final int NOTIFY_ID = 3;

    /** True from onCreate to onDestroy. */
    public static boolean running = false;

    /** Surfaces of the video call screen: the remote picture and the camera preview. */
    public Surface remoteSurface;
    public Surface previewSurface;
    /** Capture device of video calls: 1 front camera, 0 back camera. */
    public int captureDevice = 1;

    private final IServiceControl.Stub binder = new Control();

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Messenger", NotificationManager.IMPORTANCE_LOW);
        channel.setSound(null, null);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Messenger")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setSound(null)
                .build();
        startForeground(NOTIFY_ID, notification);
        // a signed-in account registers as soon as the service exists
        background(() -> {
            if (CallManager.sipControl == null && Preconditions.isPasswordSet()) {
                CallManager.refreshSession();
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_CALL_HANGUP.equals(action)) {
            background(CallManager::hangupAll);
        } else if (ACTION_CALL_ACCEPT.equals(action)) {
            background(CallManager::answer);
        } else {
            background(CallManager::ensureCallReady);
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        running = false;
        stopForeground(true);
        super.onDestroy();
    }

    /** Work with the database, crypto or the SIP stack is kept off the caller's (main) thread. */
    static void background(Runnable work) {
        CallManager.getDisposables().add(Observable.fromCallable(() -> {
            work.run();
            return true;
        }).subscribeOn(Schedulers.io()).subscribe(done -> {
        }, Throwable::printStackTrace));
    }

    static void login(String sipId, String password) {
        background(() -> {
            Account account = new Account();
            try {
                Account stored = ((MessageDao) AppHelper.getAccountStore()).getAccountBySipId(sipId);
                if (stored != null && sipId.equals(stored.sipId)) {
                    account = stored;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            account.sipId = sipId;
            account.passwordSip = password;
            CallManager.startSession(account);
        });
    }

    static void startupSync(boolean fullSync) {
        CallManager.pendingStartupSync = fullSync;
        CallManager.startupSyncRequested = true;
        if (AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS) {
            CallManager.runPendingStartupSync();
        }
    }

    static void send(int cmd, List<?> contacts, Messages message, Conversation conversation) {
        background(() -> {
            CallManager.sendMessage(cmd, contacts, message, conversationOf(message, conversation), false);
            if (cmd == 21) {
                // a pin: this account's own pin is stored as the others store it
                CallManager.storePin((MessageDao) AppHelper.getMessageStore(), AppState.getAccountName(), message);
            } else if (cmd == 11) {
                // a read receipt: the message read is stored read (6), so it is counted and told once
                ((MessageDao) AppHelper.getMessageStore()).updateMessageStatusForConversation(message.messageId, 6);
            }
        });
    }

    static Conversation conversationOf(Messages message, Conversation conversation) {
        if (conversation != null || message == null) {
            return conversation;
        }
        try {
            MessageDao dao = (MessageDao) AppHelper.getConversationStore();
            Conversation found = !TextUtils.isEmpty(message.convIdentity)
                    ? dao.getConversationByIdentity(message.convIdentity) : dao.getConversation(message.convId);
            return found != null && found.id >= 0 ? found : null;
        } catch (Exception e) {
            return null;
        }
    }

    static List<Contacts> membersOf(Conversation conversation) {
        try {
            if (conversation != null && conversation.id >= 0) {
                return ((MessageDao) AppHelper.getConversationStore()).getConversationContacts(conversation.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /** A command message (cmd, with two text arguments) from this account. */
    static Messages command(int cmd, String first, String second, Conversation conversation) {
        Messages message = new Messages();
        message.cmd = cmd;
        message.author = AppState.getAccountName();
        message.time = AppState.getNetworkTime();
        message.cmdTime = message.time;
        message.cmdAuthor = first == null ? "" : first;
        message.cmdBody = second == null ? "" : second;
        message.messageIdentity = UUID.randomUUID().toString() + message.time + message.author;
        if (conversation != null) {
            message.convId = conversation.id;
            message.convIdentity = conversation.identity;
            message.convType = conversation.type;
            if (cmd >= 37 && cmd <= 42) {
                asStoredNotice(message, first);
            }
        }
        return message;
    }

    /**
     * A group notice (cmd 37-42: approved, declined, new owner, admin role, owner left) goes out as
     * the sender's own stored copy of it: type 5, the member in body, 40's role ("true"/"false") in
     * cmdBody and its identity; without a stored copy, type 5 with the member in body.
     */
    static void asStoredNotice(Messages message, String member) {
        message.type = 5;
        message.body = member == null ? "" : member;
        try {
            List<Messages> newest = ((MessageDao) AppHelper.getMessageStore()).getMessagesByConv(message.convId, 0, 20);
            for (int i = newest.size() - 1; i >= 0; i--) {
                Messages own = newest.get(i);
                if (own.cmd == message.cmd && own.isFromSelf() && message.body.equals(own.body)) {
                    message.cmdBody = own.cmdBody;
                    if (!TextUtils.isEmpty(own.messageIdentity)) {
                        message.messageIdentity = own.messageIdentity;
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void toContact(int cmd, String sipId, String publicKey) {
        Contacts contact = new Contacts();
        contact.sipId = sipId;
        contact.publicKey = publicKey;
        List<Contacts> target = new ArrayList<>();
        target.add(contact);
        send(cmd, target, command(cmd, sipId, "", null), null);
    }

    static void toConversation(int cmd, String first, String second, Conversation conversation, Messages message) {
        background(() -> {
            Messages m = message != null ? message : command(cmd, first, second, conversation);
            if (message != null) {
                m.cmdAuthor = first == null ? "" : first;
                m.cmdBody = second == null ? m.cmdBody : second;
            }
            CallManager.sendMessage(cmd, membersOf(conversation), m, conversation, false);
            if (cmd == 34 && conversation != null) {
                // a member removed: this device drops the member too and keeps the notice, as the members do
                // (the open chat shows it, event 2), once every member (the removed one too) is told
                try {
                    CallManager.dispatchEvent(2, CallManager.storeReceived(AppState.getAccountName(), CallManager.messageJson(cmd, m, conversation)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (cmd == 35 && conversation != null) {
                // a new name or photo: group info stored its notices (one each, the newest messages); the
                // open chat shows them (event 2) and takes the new name and photo (ChatActivity's event 88)
                for (Messages notice : ((MessageDao) AppHelper.getMessageStore()).getMessagesByConv(conversation.id, 0, 2)) {
                    if (notice.cmd == 35 && notice.isFromSelf()) {
                        CallManager.dispatchEvent(2, notice);
                    }
                }
                CallManager.dispatchEvent(88, new Bundle());
            }
        });
    }

    static void toOwnDevices(int cmd, Messages message) {
        background(() -> CallManager.sendMessage(cmd, null, message, conversationOf(message, null), true));
    }

    /** Files whose rows the caller has just deleted (cmd: the caller's reason): their copies on disk go too. */
    static void recentFiles(List<RecentFile> files, int cmd) {
        background(() -> {
            if (files != null) {
                for (RecentFile file : files) {
                    if (!TextUtils.isEmpty(file.localPath)) {
                        new java.io.File(file.localPath).delete();
                    }
                }
            }
        });
    }

    /** Video stream operation on every video call. */
    static void video(int op, int capDev) {
        for (SipCall call : CallManager.activeCalls) {
            if (!call.videoCall) {
                continue;
            }
            try {
                CallVidSetStreamParam param = new CallVidSetStreamParam();
                param.setCapDev(capDev);
                call.vidSetStream(op, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** IServiceControl as the screens call it. */
    final class Control extends IServiceControl.Stub {
        @Override
        public void start() {
            background(CallManager::refreshSession);
        }

        @Override
        public void resume() {
            background(CallManager::ensureCallReady);
        }

        @Override
        public void flush() {
            background(() -> {
                CallManager.ensureCallReady();
                CallManager.syncMessages();
            });
        }

        @Override
        public void prepare() {
            background(() -> CallManager.logout(-1));
        }

        @Override
        public void refresh() {
            background(CallManager::refreshSession);
        }

        @Override
        public void login(String sipId, String password) {
            ServiceControl.login(sipId, password);
        }

        @Override
        public void setSipAccount(String sipId, String password) {
            ServiceControl.login(sipId, password);
        }

        @Override
        public void setRestoreData(boolean fullSync) {
            startupSync(fullSync);
        }

        @Override
        public void setLoggedIn(boolean fullSync) {
            startupSync(fullSync);
        }

        @Override
        public void setBackgroundMode(boolean fullSync) {
            startupSync(fullSync);
        }

        @Override
        public void logout() {
            background(() -> CallManager.logout(0));
        }

        @Override
        public void forceLogout() {
            background(() -> CallManager.logout(0));
        }

        @Override
        public void handleAccountError() {
            background(() -> CallManager.logout(0));
        }

        @Override
        public void requestSync() {
            CallManager.syncMessages();
        }

        @Override
        public void performAction(int mode, int from) {
            CallManager.syncContacts(mode, from, true);
        }

        @Override
        public void sendCommand(int mode, int from) {
            CallManager.syncContacts(mode, from, true);
        }

        @Override
        public void syncContacts(int mode, int from) {
            CallManager.syncContacts(mode, from, true);
        }

        @Override
        public void setSize(int mode, int from) {
            CallManager.syncContacts(mode, from, true);
        }

        @Override
        public void setInterval(long conversationId) {
            // the open chat is AppState's current request, which the chat sets and clears itself
        }

        @Override
        public void sendMessage(int cmd, List<?> contacts, Messages message) {
            send(cmd, contacts, message, null);
        }

        @Override
        public void sendCommand(int cmd, List<?> contacts, Messages message) {
            send(cmd, contacts, message, null);
        }

        @Override
        public void sendPollChange(int cmd, List<?> contacts, Messages message) {
            send(cmd, contacts, message, null);
        }

        @Override
        public void sendPollUpdate(int cmd, List<?> contacts, Messages message) {
            send(cmd, contacts, message, null);
        }

        @Override
        public void sendPollResult(int cmd, List<?> contacts, Messages message) {
            send(cmd, contacts, message, null);
        }

        @Override
        public void sendPollCancel(int cmd, List<?> contacts, Messages message) {
            send(cmd, contacts, message, null);
        }

        @Override
        public void isRead(int cmd, List<?> contacts, Messages message) {
            send(cmd, contacts, message, null);
        }

        @Override
        public void checkMessages(int cmd, List<?> contacts, Messages message) {
            send(cmd, contacts, message, null);
        }

        @Override
        public void notifyMessage(int cmd, List<?> contacts, Messages message) {
            send(cmd, contacts, message, null);
        }

        @Override
        public void sendToContacts(int cmd, List<?> contacts, Messages message) {
            send(cmd, contacts, message, null);
        }

        @Override
        public void sendMessageCommand(int cmd, List<?> contacts, Messages message, Conversation conversation) {
            send(cmd, contacts, message, conversation);
        }

        @Override
        public void sendCommand(int cmd, List<?> contacts, Messages message, Conversation conversation) {
            send(cmd, contacts, message, conversation);
        }

        @Override
        public void forwardMessage(int cmd, List<?> contacts, Messages message, Conversation conversation) {
            send(cmd, contacts, message, conversation);
        }

        @Override
        public void forwardMessage(List<?> contacts, Messages message) {
            send(message.cmd > 0 ? message.cmd : 10, contacts, message, null);
        }

        @Override
        public void updateGroup(int cmd, int index, List<?> contacts, Messages message) {
            // a reaction (cmd 19): cmdAuthor names the message reacted to, cmdBody the reaction type
            background(() -> {
                Conversation conversation = conversationOf(message, null);
                MessageDao dao = (MessageDao) AppHelper.getMessageStore();
                // the own reaction picked again ("Tap to remove" in the list) is taken back: type 0
                int type = dao.getMessageReaction(message.messageIdentity, AppState.getAccountName()).type == index ? 0 : index;
                Messages reaction = command(cmd, message.messageIdentity, String.valueOf(type), conversation);
                CallManager.sendMessage(cmd, contacts, reaction, conversation, false);
                // this account's own reaction is stored as the others store it (event 45 redraws the row)
                CallManager.receiveReaction(dao, AppState.getAccountName(), reaction);
            });
        }

        @Override
        public void sendNoteMessage(Messages message) {
            toOwnDevices(message.cmd > 0 ? message.cmd : 10, message);
        }

        @Override
        public void receiveMessage(Messages message) {
            toOwnDevices(message.cmd > 0 ? message.cmd : 10, message);
        }

        @Override
        public void sendEvent(int cmd, String conversationKey, Messages message) {
            background(() -> {
                Conversation conversation = conversationOf(message, null);
                CallManager.sendMessage(cmd, membersOf(conversation), message, conversation, false);
            });
        }

        @Override
        public void sendCommand(int cmd, long messageId, String sipId, String payload) {
            background(() -> {
                try {
                    Messages stored = ((MessageDao) AppHelper.getMessageStore()).getMessage(messageId);
                    Conversation conversation = conversationOf(stored, null);
                    Messages message = command(cmd, stored.messageIdentity, payload, conversation);
                    Contacts contact = new Contacts();
                    contact.sipId = sipId;
                    List<Contacts> target = new ArrayList<>();
                    target.add(contact);
                    CallManager.sendMessage(cmd, target, message, conversation, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void checkAccount(int cmd, String sipId, String publicKey) {
            toContact(cmd, sipId, publicKey);
        }

        @Override
        public void sendContactAction(int cmd, String sipId, String publicKey) {
            toContact(cmd, sipId, publicKey);
        }

        @Override
        public void notifyContactAction(int cmd, String sipId, String publicKey) {
            toContact(cmd, sipId, publicKey);
        }

        @Override
        public void notifyContactChanged(int cmd, String sipId, String publicKey) {
            toContact(cmd, sipId, publicKey);
        }

        @Override
        public void sendEvent(int cmd, String sipId, String publicKey) {
            toContact(cmd, sipId, publicKey);
        }

        @Override
        public void notifyContact(int cmd, Contacts contact) {
            toContact(cmd, contact.sipId, contact.publicKey);
        }

        @Override
        public void sendEvent(int cmd, Contacts contact) {
            toContact(cmd, contact.sipId, contact.publicKey);
        }

        @Override
        public void sendEvent(int cmd, String first, String second, long messageId) {
            background(() -> {
                try {
                    Messages stored = ((MessageDao) AppHelper.getMessageStore()).getMessage(messageId);
                    Conversation conversation = conversationOf(stored, null);
                    CallManager.sendMessage(cmd, membersOf(conversation), command(cmd, first, second, conversation),
                            conversation, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void onResult(int cmd, String first, String second, Conversation conversation) {
            toConversation(cmd, first, second, conversation, null);
        }

        @Override
        public void updateConversation(int cmd, String first, String second, Conversation conversation) {
            toConversation(cmd, first, second, conversation, null);
        }

        @Override
        public void sendCommandEvent(int cmd, String first, String second, Conversation conversation) {
            toConversation(cmd, first, second, conversation, null);
        }

        @Override
        public void dispatchEvent(int cmd, String first, String second, Conversation conversation) {
            toConversation(cmd, first, second, conversation, null);
        }

        @Override
        public void sendGroupNotify(int cmd, String first, String second, Conversation conversation) {
            toConversation(cmd, first, second, conversation, null);
        }

        @Override
        public void startCall(int cmd, String first, String second, Conversation conversation) {
            toConversation(cmd, first, second, conversation, null);
        }

        @Override
        public void dispatchEvent(int cmd, String first, String second, Conversation conversation, Messages message) {
            toConversation(cmd, first, second, conversation, message);
        }

        @Override
        public void dispatchEvent(int cmd, String sipId, Conversation conversation, Messages message, List<?> contacts) {
            toMembers(cmd, sipId, conversation, message, contacts);
        }

        @Override
        public void sendGroupNotifyToMembers(int cmd, String sipId, Conversation conversation, Messages message, List<?> contacts) {
            toMembers(cmd, sipId, conversation, message, contacts);
        }

        @Override
        public void sendContactsCommandEvent(int cmd, String sipId, Conversation conversation, Messages message, List<?> contacts) {
            toMembers(cmd, sipId, conversation, message, contacts);
        }

        private void toMembers(int cmd, String sipId, Conversation conversation, Messages message, List<?> contacts) {
            Messages m = message != null ? message : command(cmd, sipId, "", conversation);
            m.cmd = cmd;
            m.cmdAuthor = sipId == null ? "" : sipId;
            if (cmd >= 37 && cmd <= 42 && m.type == 0 && conversation != null) {
                // the callers hand an empty message (cmd 38): it goes out as the notice they stored
                m.convId = conversation.id;
                asStoredNotice(m, sipId);
            }
            if (m.time <= 0) {
                m.time = AppState.getNetworkTime();
            }
            send(cmd, contacts, m, conversation);
        }

        @Override
        public void sendConversationCommand(int cmd, List<?> contacts, Conversation conversation) {
            send(cmd, contacts, command(cmd, AppState.getAccountName(), "", conversation), conversation);
        }

        @Override
        public void onConversationsRead(List<Conversation> conversations, List<Messages> messages) {
            background(() -> {
                for (Messages message : messages) {
                    if (message.isFromSelf()) {
                        continue;
                    }
                    Conversation conversation = conversationOf(message, null);
                    Contacts author = new Contacts();
                    author.sipId = message.author;
                    List<Contacts> target = new ArrayList<>();
                    target.add(author);
                    CallManager.sendMessage(11, target, command(11, message.messageIdentity, "6", conversation),
                            conversation, false);
                }
            });
        }

        @Override
        public void sendToUsers(List<?> users, Messages message) {
            forwardMessage(users, message);
        }

        @Override
        public void isDelivered(int cmd, List<?> contacts, Messages message) {
            sendMessage(cmd, contacts, message);
        }

        @Override
        public void createConversation(int cmd, List<?> contacts, Conversation conversation) {
            sendConversationCommand(cmd, contacts, conversation);
        }

        @Override
        public void sendConversationAction(int cmd, List<?> contacts, Conversation conversation) {
            sendConversationCommand(cmd, contacts, conversation);
        }

        @Override
        public void restoreConversations(List<Conversation> conversations, List<Messages> messages) {
            onConversationsRead(conversations, messages);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void sendUnreadMessages(List<?> conversations, List<?> messages) {
            onConversationsRead((List<Conversation>) conversations, (List<Messages>) messages);
        }

        @Override
        public void deleteMessage(Messages message) {
            toOwnDevices(15, message);
        }

        @Override
        public void deliverMessage(Messages message) {
            toOwnDevices(15, message);
        }

        @Override
        public void sendMessageAction(int cmd, List<?> contacts, Messages message) {
            sendMessage(cmd, contacts, message);
        }

        @Override
        public void resendMessages(int cmd, List<?> contacts, Messages message) {
            sendMessage(cmd, contacts, message);
        }

        @Override
        public void sendMessageToMembers(List<?> contacts, Messages message) {
            forwardMessage(contacts, message);
        }

        @Override
        public void sendMessageTo(int cmd, String sipId, String publicKey, Messages message) {
            Contacts contact = new Contacts();
            contact.sipId = sipId;
            contact.publicKey = publicKey;
            List<Contacts> target = new ArrayList<>();
            target.add(contact);
            // a read receipt (cmd 11, the message just read): its identity and status 6, as onConversationsRead sends them
            Messages receipt = command(cmd, message.messageIdentity, "6", null);
            receipt.messageId = message.messageId;
            receipt.convId = message.convId;
            receipt.convIdentity = message.convIdentity;
            receipt.convType = message.convType;
            send(cmd, target, receipt, null);
        }

        @Override
        public void showRecentFiles(List<RecentFile> files, int cmd) {
            recentFiles(files, cmd);
        }

        @Override
        public void onRecentFilesRemoved(List<RecentFile> files, int cmd) {
            recentFiles(files, cmd);
        }

        @Override
        public void sendEvent(List<RecentFile> files, int cmd) {
            recentFiles(files, cmd);
        }

        @Override
        public void addContacts(String roomId, List<?> contacts) {
            background(() -> {
                for (Contacts contact : CallManager.toContacts(contacts)) {
                    CallManager.makeCall(roomId, contact, false);
                }
            });
        }

        @Override
        public void addContact(Contacts contact) {
            background(() -> CallManager.makeCall(CallManager.callerId, contact, false));
        }

        @Override
        public void removeContacts(String roomId, List<?> contacts) {
            addContacts(roomId, contacts);
        }

        @Override
        public void removeContact(Contacts contact) {
            List<Contacts> one = new ArrayList<>();
            one.add(contact);
            background(() -> CallManager.hangupContacts(one));
        }

        @Override
        public void disconnect() {
            background(CallManager::answer);
        }

        @Override
        public void cancel() {
            background(CallManager::hangupAll);
        }

        @Override
        public void hangup() {
            background(CallManager::hangupAll);
        }

        @Override
        public void hangUp() {
            background(CallManager::hangupAll);
        }

        @Override
        public void setName(String roomId) {
            CallManager.callerId = roomId == null ? "" : roomId;
            background(CallManager::broadcastCallStates);
        }

        @Override
        public void requestState(boolean muted) {
            background(() -> CallManager.setMicMuted(muted));
        }

        @Override
        public void muteMic(boolean muted) {
            background(() -> CallManager.setMicMuted(muted));
        }

        @Override
        public void sync() {
            background(CallManager::broadcastCallStates);
        }

        @Override
        public void makeVideoCall(Contacts contact, Surface remote, Surface local) {
            remoteSurface = remote;
            previewSurface = local;
            background(() -> CallManager.makeCall(CallManager.callerId, contact, true));
        }

        @Override
        public void answerVideoCall(Surface remote, Surface local) {
            remoteSurface = remote;
            previewSurface = local;
            background(CallManager::answer);
        }

        @Override
        public void switchCamera() {
            captureDevice = captureDevice == 1 ? 0 : 1;
            int device = captureDevice;
            background(() -> video(pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_CHANGE_CAP_DEV, device));
        }

        @Override
        public void setCameraOff(Surface preview, boolean cameraOff) {
            previewSurface = preview;
            int device = captureDevice;
            background(() -> video(cameraOff ? pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_STOP_TRANSMIT
                    : pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_START_TRANSMIT, device));
        }

        @Override
        public void setPreviewSurface(Surface preview) {
            previewSurface = preview;
        }

        @Override
        public void setActiveSurfaces(boolean enabled, Surface remote, Surface local) {
            remoteSurface = enabled ? remote : null;
            previewSurface = enabled ? local : null;
        }
    }
}
