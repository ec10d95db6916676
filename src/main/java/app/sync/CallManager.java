package app.sync;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galdarel.messenger.sip.qos.QoSCall;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.DetailCall;
import com.galdarel.messenger.data.db.table.MessageReaction;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.data.db.table.MessageSend;
import com.galdarel.messenger.data.db.table.MessageStatus;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.network.restful.ApiService;
import com.galdarel.messenger.service.AppWorker.UploadFileWorker;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.DetailContactRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.GetConversationRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdatePhoneBookRequest;
import com.galdarel.messenger.network.restful.model.request.messages.GetOfflineMsgRequest;
import com.galdarel.messenger.network.restful.model.request.messages.OfflineMsgAddRequest;
import com.galdarel.messenger.network.restful.model.request.poll.PollDetailRequest;
import com.galdarel.messenger.network.restful.model.response.contacts.ContactApi;
import com.galdarel.messenger.network.restful.model.response.contacts.GetDetailContactResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.UpdatePhonebookResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.GetConversationResponse;
import com.galdarel.messenger.network.restful.model.response.messages.OfflineMsgGetResponse;
import com.galdarel.messenger.network.restful.model.response.poll.PollDetailResponse;
import com.galdarel.messenger.synccontacts.ContactsSyncDTO;
import com.google.gson.Gson;

import app.common.helpers.CommonHelpers;
import app.contactsync.ContactsReader;
import app.contactsync.ContactsSyncObserver;
import app.contactsync.Emitter;
import app.data.state.AppLifecycleCallbacks;
import app.database.AppHelper;
import app.database.MessageDao;
import app.log.Logger;
import app.model.offline.CallNotifyData;
import app.network.api.RetrofitProvider;
import app.notification.NotificationHelper;
import app.sip.PacketCodec;
import app.sip.SipAccount;
import app.sip.SipCall;
import app.sip.SipControl;
import app.sip.SipSettings;
import app.util.Preconditions;
import app.util.AppState;
import app.util.TaggedValue;
import app.ui.datepicker.poll.model.PollContent;
import app.ui.util.DeviceUtils;
import kit.android.base.util.display.DensityUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sqlcipher.Cursor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.SipHeader;
import org.pjsip.pjsua2.SipHeaderVector;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_role_e;

/**
 * The messaging and call core behind ServiceControl: the SIP session of the signed-in account,
 * the chat transport (packets built with PacketCodec, sent as SIP MESSAGEs, stored offline over
 * REST when the addressee is not reachable, and received back into the database), the calls, the
 * phone-book sync and the REST services the workers use. Everything is static; events reach the
 * screens as EventBus TaggedValue(tag, value).
 */
public class CallManager {

    // ---- SIP session ----

    /** Reports the account's registration results; set while a session exists. */
    public interface RegistrationListener extends SipSettings {
        void onRegistered();

        void onUnregistered();

        void onRegisterFailed(int code);
    }

    public static SipControl sipControl;
    public static RegistrationListener registrationListener;
    public static boolean registered = false;
    public static boolean connected = false;
    public static int retryCount = 0;
    public static int errorCount = 0;
    /** A login asked for the startup sync; it runs once the account has registered. */
    public static boolean startupSyncRequested = false;
    /** The startup sync's isExchange: true after a fresh login (full sync), false on an app start. */
    public static boolean pendingStartupSync = false;

    // ---- calls ----
    public static final List<SipCall> activeCalls = new CopyOnWriteArrayList<>();
    public static DetailCall currentDetailCall = new DetailCall();
    /** Room of the current (or announced) call; empty for a one-to-one call. */
    public static String callerId = "";
    public static boolean isRinging = false;
    public static boolean micMuted = false;
    /** The people of the current call. */
    public static List<Contacts> contacts = new ArrayList<>();
    /** Seconds the call has been connected; the call timer counts them on the main thread. */
    public static int connectedSeconds = 0;
    private static volatile Handler callTimerHandler;

    // ---- background work and REST services ----
    public static CompositeDisposable backgroundDisposables;
    public static ApiService statisticApiService;
    public static ApiService fileUploadApiService;
    public static ApiService encryptedUploadApiService;
    public static ApiService mediaUploadApiService;
    private static CompositeDisposable disposables;
    private static ApiService apiService;
    private static ApiService voipApiService;
    private static ApiService dataApiService;
    private static ApiService dataApiServiceAlt;
    private static ApiService localApiService;

    private static final Gson gson = new Gson();
    private static final SecureRandom random = new SecureRandom();

    public static Context getContext() {
        return MainApplication.appContext;
    }

    public static synchronized CompositeDisposable getDisposables() {
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    public static CompositeDisposable getInstance() {
        return getDisposables();
    }

    public static synchronized CompositeDisposable callEventHandler() {
        if (backgroundDisposables == null || backgroundDisposables.isDisposed()) {
            backgroundDisposables = new CompositeDisposable();
        }
        return backgroundDisposables;
    }

    /** The main REST API (accounts, contacts, conversations, messages...). */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = RetrofitProvider.getDefaultRetrofit(getContext()).create(ApiService.class);
        }
        return apiService;
    }

    /** Call statistics and rating. */
    public static synchronized ApiService getVoipApiService() {
        if (voipApiService == null) {
            if (RetrofitProvider.defaultClient == null) {
                RetrofitProvider.initDefaultClient(getContext());
            }
            voipApiService = RetrofitProvider.createRetrofit(null, RetrofitProvider.defaultClient,
                    "https://voip.messenger.example").create(ApiService.class);
        }
        return voipApiService;
    }

    /** Chunked file upload (open, complete). */
    public static synchronized ApiService getDataApiService() {
        if (dataApiService == null) {
            dataApiService = RetrofitProvider.getSecondaryRetrofit(getContext()).create(ApiService.class);
        }
        return dataApiService;
    }

    /** Upload of the file parts (multipart bodies). */
    public static synchronized ApiService getDataApiServiceAlt() {
        if (dataApiServiceAlt == null) {
            dataApiServiceAlt = RetrofitProvider.getContextRetrofit(getContext()).create(ApiService.class);
        }
        return dataApiServiceAlt;
    }

    /** Downloads by full URL (avatars, files). */
    public static synchronized ApiService getLocalApiService() {
        if (localApiService == null) {
            localApiService = RetrofitProvider.getDefaultRetrofit(getContext()).create(ApiService.class);
        }
        return localApiService;
    }

    /** Hands an event to the screens (EventBus TaggedValue). Tag 20 (incoming call) is set up first. */
    public static void dispatchEvent(int tag, Object value) {
        if (tag == 20 && value instanceof SipCall) {
            onIncomingSipCall((SipCall) value);
        }
        EventBus.getDefault().post(new TaggedValue(tag, value));
    }

    private static Bundle eventBundle(int tag) {
        return CommonHelpers.createIntBundle("B2HSS", tag);
    }

    // ---- session ----

    /** The stored account of this device (or an empty Account when none is signed in). */
    public static Account loadAccount(String apnsId, String entityId, String regId) throws Exception {
        Account account = ((MessageDao) AppHelper.getAccountStore()).getAccount();
        Logger.logInfo("CallManager", "register", "load account for push " + apnsId + "/" + entityId + "/" + regId,
                AppState.sessionId, null);
        return account;
    }

    public static Boolean restartSip(Account account) {
        if (TextUtils.isEmpty(account.sipId)) {
            return false;
        }
        if (sipControl != null) {
            sipControl.destroy();
            sipControl = null;
        }
        startSession(account);
        return true;
    }

    public static void onRestartSuccess(Boolean started) {
        Logger.logInfo("CallManager", "register", "restart sip: " + started, AppState.sessionId, null);
    }

    public static void onRestartError(Throwable error) {
        Logger.logInfo("CallManager", "register", "restart sip failed: " + error.getMessage(), AppState.sessionId, null);
    }

    /** Registers the account's SIP id; a running session with other credentials is replaced. */
    public static synchronized void startSession(Account account) {
        if (TextUtils.isEmpty(account.sipId) || TextUtils.isEmpty(account.passwordSip)) {
            return;
        }
        if (registrationListener == null) {
            registrationListener = new SessionListener();
        }
        if (sipControl != null && (!account.sipId.equals(sipControl.sipUser)
                || !account.passwordSip.equals(sipControl.sipPassword))) {
            sipControl.destroy();
            sipControl = null;
        }
        if (sipControl == null) {
            sipControl = new SipControl(TextUtils.isEmpty(account.alias) ? account.sipId : account.alias);
        }
        AppState.registryState = AppState.RegistryState.RE_INIT;
        sipControl.registerWithCredentials(false, account.sipId, account.passwordSip);
    }

    /** Registers again with the stored credentials, or starts the session from the stored account. */
    public static synchronized void refreshSession() {
        if (sipControl != null && !TextUtils.isEmpty(sipControl.sipUser)) {
            sipControl.register(false);
            return;
        }
        try {
            startSession(((MessageDao) AppHelper.getAccountStore()).getAccount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Makes sure the account is registered so calls can be made and received. */
    public static void ensureCallReady() {
        if (AppState.registryState != AppState.RegistryState.REGISTRY_SUCCESS || sipControl == null
                || SipControl.endpoint == null) {
            refreshSession();
        }
    }

    /**
     * Ends the SIP session: calls are hung up, the account unregistered and the stack destroyed.
     * The screens get tag 41 with the reason (0: the user logged out) and go to the login screen;
     * a negative reason ends the session silently (before a new login).
     */
    public static synchronized void logout(int reason) {
        for (SipCall call : activeCalls) {
            hangup(call);
        }
        activeCalls.clear();
        isRinging = false;
        stopCallTimer();
        if (sipControl != null) {
            sipControl.destroy();
            sipControl = null;
        }
        registrationListener = null;
        registered = false;
        connected = false;
        startupSyncRequested = false;
        AppState.registryState = AppState.RegistryState.UNDEFINED;
        NotificationHelper.cancelCallNotifications(getContext());
        if (reason >= 0) {
            Bundle bundle = eventBundle(41);
            bundle.putInt("OWAUN", reason);
            dispatchEvent(41, bundle);
        }
    }

    /** The registration listener of the session: keeps the registry state and tells the screens. */
    static final class SessionListener implements RegistrationListener {
        @Override
        public void onRegistered() {
            boolean first = !registered;
            registered = true;
            connected = true;
            retryCount = 0;
            errorCount = 0;
            AppState.registryState = AppState.RegistryState.REGISTRY_SUCCESS;
            dispatchEvent(43, eventBundle(43));
            runPendingStartupSync();
            if (first) {
                syncMessages();
                resendPending();
            }
        }

        @Override
        public void onUnregistered() {
            registered = false;
            connected = false;
            AppState.registryState = AppState.RegistryState.UNDEFINED;
            dispatchEvent(44, eventBundle(44));
        }

        @Override
        public void onRegisterFailed(int code) {
            registered = false;
            connected = false;
            errorCount++;
            AppState.registryState = AppState.RegistryState.REGISTRY_FAILED;
            Bundle bundle = eventBundle(93);
            bundle.putInt("code", code);
            dispatchEvent(93, bundle);
        }
    }

    /** Runs the startup sync a login asked for (once). */
    public static void runPendingStartupSync() {
        if (!startupSyncRequested) {
            return;
        }
        startupSyncRequested = false;
        app.sync.startup.StartupSync.runStartupSync(getContext(), pendingStartupSync);
    }

    // ---- chat transport ----

    /** Sip ids of a list of Contacts or sip id strings. */
    public static List<Contacts> toContacts(List<?> members) {
        List<Contacts> out = new ArrayList<>();
        if (members == null) {
            return out;
        }
        for (Object member : members) {
            if (member instanceof Contacts) {
                out.add((Contacts) member);
            } else if (member instanceof String && !TextUtils.isEmpty((String) member)) {
                Contacts contact = null;
                try {
                    contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId((String) member);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (contact == null || TextUtils.isEmpty(contact.sipId)) {
                    contact = new Contacts();
                    contact.sipId = (String) member;
                }
                out.add(contact);
            }
        }
        return out;
    }

    /**
     * Sends one message (or command) to each member. The body is the message as JSON, encrypted
     * with a fresh key; PacketCodec frames it and keeps a MessageSend row until delivery. The
     * signed-in account itself is skipped unless sendToMe is set (note-to-self conversations).
     */
    public static void sendMessage(int cmd, List<?> members, Messages message, Conversation conversation, boolean sendToMe) {
        List<Contacts> targets = toContacts(members);
        String self = AppState.getAccountName();
        if (sendToMe) {
            Contacts me = new Contacts();
            me.sipId = self;
            targets.clear();
            targets.add(me);
        }
        Conversation conv = conversation;
        JSONArray files;
        try {
            files = cmd == 10 && message != null ? uploadFiles(message) : new JSONArray();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (files == null) {
            return;
        }
        for (Contacts target : targets) {
            if (target == null || TextUtils.isEmpty(target.sipId) || (!sendToMe && target.sipId.equals(self))) {
                continue;
            }
            try {
                JSONObject json = messageJson(cmd, message, conv);
                if (files.length() > 0) {
                    json.put("files", files);
                }
                byte[] key = new byte[32];
                random.nextBytes(key);
                byte[] body = PacketCodec.buildJsonPacket(key, json);
                long time = message != null && message.time > 0 ? message.time : AppState.getNetworkTime();
                int messageId = message != null ? (int) message.messageId : -1;
                String convIdentity = json.optString("convIdentity", "");
                String password = PacketCodec.packetTypeOf(cmd) == 1 ? publicKeyOf(target) : null;
                byte[] packet = PacketCodec.encodeMessage(cmd, time, messageId, key, target.sipId, password, body,
                        convIdentity, String.valueOf(cmd), sendToMe);
                if (sipControl == null) {
                    handleReceiveStatus(404, target.sipId, packet);
                } else {
                    sipControl.sendMessage(target.sipId, convIdentity, String.valueOf(cmd), "", packet, false, cmd, time);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo("CallManager", "send message", "cmd " + cmd + " to " + target.sipId + ": " + e.getMessage(),
                        AppState.sessionId, null);
            }
        }
    }

    /**
     * The files of a message with file rows: UploadFileWorker encrypts and uploads them under a
     * fresh key and describes them (its JSON_ARRAY_FILE). Empty without file rows; null while a
     * file is not ready (status -1: a voice message still encoding) or when the upload failed (the
     * worker marks the message failed).
     */
    static JSONArray uploadFiles(Messages message) throws Exception {
        List<RecentFile> rows = AppHelper.getRecentFileStore().listRecentFilesByMessage(message.messageId);
        if (rows.isEmpty()) {
            return new JSONArray();
        }
        for (RecentFile row : rows) {
            if (row.fileStatus == -1) {
                return null;
            }
        }
        // the worker stores the key as a UTF-8 string (file_key), so it is made of letters and digits
        byte[] aesKey = DeviceUtils.randomString(32).getBytes(StandardCharsets.UTF_8);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadFileWorker.class)
                .setInputData(new Data.Builder().putString("MESSAGE_ID", message.messageIdentity)
                        .putByteArray("AES_KEY", aesKey).build())
                .build();
        WorkManager workManager = WorkManager.getInstance(getContext());
        workManager.enqueue(request);
        WorkInfo info = workManager.getWorkInfoById(request.getId()).get();
        while (info == null || !info.getState().isFinished()) {
            Thread.sleep(100);
            info = workManager.getWorkInfoById(request.getId()).get();
        }
        if (info.getState() != WorkInfo.State.SUCCEEDED) {
            return null;
        }
        return new JSONArray(info.getOutputData().getString("JSON_ARRAY_FILE"));
    }

    private static String publicKeyOf(Contacts contact) throws Exception {
        if (!TextUtils.isEmpty(contact.publicKey)) {
            return contact.publicKey;
        }
        Contacts stored = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(contact.sipId);
        if (stored != null && !TextUtils.isEmpty(stored.publicKey)) {
            return stored.publicKey;
        }
        if (contact.sipId.equals(AppState.getAccountName())) {
            return ((MessageDao) AppHelper.getAccountStore()).getAccount().publicKey;
        }
        throw new Exception("no public key for " + contact.sipId);
    }

    /** The message as JSON (its own fields), plus the conversation it belongs to. */
    public static JSONObject messageJson(int cmd, Messages message, Conversation conversation) throws Exception {
        Messages m = message != null ? message : new Messages();
        JSONObject json = new JSONObject(gson.toJson(m));
        json.put("cmd", cmd);
        if (conversation != null) {
            if (!TextUtils.isEmpty(conversation.identity)) {
                json.put("convIdentity", conversation.identity);
            }
            json.put("convType", conversation.type);
            json.put("conv_alias", conversation.alias == null ? "" : conversation.alias);
        }
        json.put("author", TextUtils.isEmpty(m.author) ? AppState.getAccountName() : m.author);
        return json;
    }

    /**
     * A packet received from sipUser (SIP MESSAGE or offline store): decoded with this account's
     * key, stored as a message of its conversation (created when new), and announced with events
     * 2 (the message) and 1 (the conversation list).
     */
    public static void receiveMessage(String sipUser, byte[] packet) {
        try {
            String password = packet.length > 0 && packet[0] == 1 ? AppState.getAccountPassword() : null;
            JSONObject json = PacketCodec.parsePacket(packet, password);
            if (json == null || receiveBotPacket(sipUser, json)) {
                return;
            }
            if (json.optInt("cmd") == 31 && dropDeletedGroup(json)) {
                return;
            }
            Messages received = storeReceived(sipUser, json);
            if (received == null) {
                return;
            }
            dispatchEvent(2, received);
            Bundle bundle = eventBundle(1);
            bundle.putLong("conv_id", received.convId);
            dispatchEvent(1, bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo("CallManager", "receive message", "from " + sipUser + ": " + e.getMessage(),
                    AppState.sessionId, null);
        }
    }

    /**
     * A member left or the owner deleted a group (cmd 31): when the server no longer has the group
     * (get-detail answers 204), this device drops it too and event 24 tells the screens.
     */
    static boolean dropDeletedGroup(JSONObject json) {
        MessageDao dao = (MessageDao) AppHelper.getConversationStore();
        Conversation conv = dao.getConversationByIdentity(json.optString("convIdentity"));
        if (conv.id < 0 || groupDetail(conv.identity).code % 1000 != 204) {
            return false;
        }
        dao.deleteConversation(conv.id);
        Bundle bundle = eventBundle(24);
        bundle.putParcelable("CNZG2", conv);
        dispatchEvent(24, bundle);
        return true;
    }

    /**
     * A packet of a bot: the file key that answers the bot chat's key request (its "id" is the one
     * BotChatPresenter.fetchSecretKey keeps in AppState.cachedTokens, unless the bot itself sends
     * it before that id is kept), an answer to a request of the
     * search screens ("req_id" in its schema, event 66), or a message of the bot's conversation,
     * handed to the open bot chat as a BotMessage (event 2) and, unless it opens a screen there,
     * stored unread. False when the sender is no bot, for storeReceived.
     */
    static boolean receiveBotPacket(String sipUser, JSONObject json) throws Exception {
        if (json.has("secret_key")) {
            String botId = AppState.cachedTokens.getOrDefault(json.optString("id"), sipUser);
            if (AppHelper.botDetailDao().getBotDetail(botId).rowId >= 0) {
                storeBotKey(botId, json.getString("secret_key"));
            }
            return true;
        }
        if (AppHelper.botDetailDao().getBotDetail(sipUser).rowId < 0) {
            return false;
        }
        BotMessage message = gson.fromJson(json.toString(), BotMessage.class);
        message.convIdentity = sipUser;
        message.author = sipUser;
        JSONObject schema = new JSONObject(message.schema);
        if (schema.has("req_id")) {
            dispatchEvent(66, message);
            return true;
        }
        // a modal, an alert or a search opens its screen from the open chat; it is not kept
        if (!schema.optString("message_type").matches("modal|alert_modal|search")) {
            message.status = 7;
            Conversation conversation = AppHelper.conversationDao().getConversation(sipUser);
            message.rowId = AppHelper.botMessageDao().insertBotMessageAndNotify(conversation, message, true);
            if (message.rowId < 0) {
                return true;
            }
            Bundle bundle = eventBundle(1);
            bundle.putLong("conv_id", conversation.id);
            dispatchEvent(1, bundle);
        }
        dispatchEvent(2, message);
        return true;
    }

    /**
     * The bot's file key becomes its key (as BotDetailPresenterImpl.updateBotInfo stores one);
     * event 101 (decrypted) tells its open chat, which then shows its messages.
     */
    static void storeBotKey(String botId, String key) {
        BotDetail detail = AppHelper.botDetailDao().getBotDetail(botId);
        detail.secretKey = key;
        detail.tempSecretKey = key;
        AppHelper.botDetailDao().updateBotDetail(detail);
        Bundle bundle = eventBundle(101);
        bundle.putString("Y48CU", botId);
        bundle.putBoolean("ABLY0", true);
        dispatchEvent(101, bundle);
    }

    public static Messages storeReceived(String sipUser, JSONObject json) throws Exception {
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        Messages m = gson.fromJson(json.toString(), Messages.class);
        m.cmd = json.optInt("cmd", m.cmd);
        if (m.cmd == 11) {
            receiveStatus(dao, sipUser, m);
            return null;
        }
        if (m.cmd == 19) {
            receiveReaction(dao, sipUser, m);
            return null;
        }
        if (m.cmd == 21) {
            storePin(dao, sipUser, m);
            return null;
        }
        if (m.cmd == 22 || m.cmd == 23) {
            storeUnpin(dao, sipUser, m);
            return null;
        }
        if (m.cmd == 112 || m.cmd == 113) {
            receivePollChange(dao, sipUser, m);
            return null;
        }
        if (m.cmd == 43) {
            // the leaving owner's word that its hand-over (the 39 notice, its identity in cmdBody) went
            // through, sent before its 31: nothing draws or words it, so it is stored as no message
            return null;
        }
        if ((m.cmd == 110 || m.cmd == 114) && !storePoll(dao, m)) {
            return null;
        }
        if (TextUtils.isEmpty(m.author)) {
            m.author = sipUser;
        }
        if (TextUtils.isEmpty(m.messageIdentity)) {
            m.messageIdentity = json.optLong("send_id") + sipUser;
        }
        Messages existing = dao.getMessageByIdentity(m.messageIdentity);
        if (existing != null && existing.messageId >= 0) {
            if (!sipUser.equals(existing.author)) {
                // only the message's author may change a stored message
                return null;
            }
            // an edit, recall or repeat of a message already stored: its content is updated
            existing.body = m.body;
            existing.type = m.type;
            existing.cmd = m.cmd;
            existing.cmdBody = m.cmdBody;
            existing.extra = m.extra;
            if (existing.cmd == 15) {
                // a recall leaves no status, reaction or file of the message, as SendRecallMessageCoroutine's own
                dao.deleteStatusesByMessage(existing.messageId);
                dao.deleteReactionsByMessage(existing.messageId);
                if (existing.isMedia() || existing.type == 11 || existing.type == 4 || existing.type == 10) {
                    dao.deleteRecentFilesByMessage(existing.messageId);
                }
            }
            dao.updateMessage(existing);
            // the Chats row's preview follows when this is the conversation's newest message
            dao.updateMessage2(existing);
            return existing;
        }
        Conversation conv = TextUtils.isEmpty(m.convIdentity) ? new Conversation()
                : dao.getConversationByIdentity(m.convIdentity);
        if (conv.id < 0) {
            conv = new Conversation();
            conv.identity = TextUtils.isEmpty(m.convIdentity) ? sipUser : m.convIdentity;
            conv.type = m.convType;
            conv.owner = sipUser;
            if (m.convType <= 1 && m.author.equals(AppState.getAccountName()) && !TextUtils.isEmpty(m.convIdentity)) {
                // this account's message from its other device: the other person is the server's
                // (get-detail), as ContactsPresenter.openConversation takes it
                GetConversationResponse detail = groupDetail(m.convIdentity);
                String other = detail.conversationApi == null ? "" : detail.conversationApi.parseToConversationDb().owner;
                conv.owner = TextUtils.isEmpty(other) ? sipUser : other;
            }
            conv.time = m.time;
            String alias = json.optString("conv_alias", "");
            Contacts sender = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(conv.owner);
            // a one-to-one conversation is named after the other person
            conv.alias = m.convType <= 1 || TextUtils.isEmpty(alias)
                    ? (sender != null && !TextUtils.isEmpty(sender.alias) ? sender.alias : conv.owner) : alias;
            conv.id = dao.saveConversation(conv);
            conv = dao.getConversationByIdentity(conv.identity);
            if (conv.type == 2) {
                storeMembers(dao, conv);
            }
        }
        m.convId = conv.id;
        m.convIdentity = conv.identity;
        m.messageId = -1;
        // own messages (from this account's other devices) are sent (3), others unread (7)
        m.status = m.author.equals(AppState.getAccountName()) ? 3 : 7;
        if (m.cmd >= 30 && m.cmd <= 35) {
            // a group event (created, someone left, renamed or a new photo, members added or removed) is a
            // notice, not unread, as the owner's group info stores its own: the group's name, "avatar", who
            // left, the added members (a JSON list) or the removed one
            String alias = json.optString("conv_alias", "");
            m.type = 5;
            m.status = 0;
            m.body = m.cmd == 31 || m.cmd == 32 ? m.author : m.cmd == 33 ? m.body : m.cmd == 34 ? m.cmdAuthor
                    : m.cmd == 35 && alias.equals(conv.alias) ? "avatar" : alias;
            if (m.cmd == 35 && !alias.isEmpty() && !alias.equals(conv.alias)) {
                conv.setAlias(alias);
                dao.updateConversation(conv);
            }
            storeGroupChange(dao, conv, m);
        }
        if (m.cmd >= 36 && m.cmd <= 42) {
            // the approval switch, an approval, a decline, an admin change or an owner hand-over comes as
            // the sender's own notice (type 5, the member or the switch's "1"/"0" in body), stored read (status 0)
            m.status = 0;
            storeGroupChange(dao, conv, m);
        }
        long id = dao.saveConversationMessage(conv, m, true);
        if (id < 0) {
            // -2: a message with this identity is stored already
            return null;
        }
        m.messageId = id;
        storeFiles(dao, m, json.optJSONArray("files"));
        if (m.cmd == 34) {
            // a member removed (this account or another): event 26 tells the screens, as event 24 a deleted group
            Bundle bundle = eventBundle(26);
            bundle.putString("CNZ41", m.body);
            bundle.putParcelable("CNZG2", conv);
            dispatchEvent(26, bundle);
        }
        if (m.cmd == 35) {
            // a new name or photo: the open chat takes it (ChatActivity's event 88 reloads the conversation)
            dispatchEvent(88, eventBundle(88));
        }
        // the open chat (its onResume makes it the current request) raises no notification
        if (!AppState.isCurrentRequest(m.convIdentity) && !m.author.equals(AppState.getAccountName())) {
            try {
                // a sender not known yet is fetched first: the notification is titled with the name
                if (((MessageDao) AppHelper.getContactStore()).getContactBySipId(m.author).id < 0) {
                    fetchContactBySipId(m.author);
                }
                NotificationHelper.showMessageNotification(getContext(), conv, m);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return m;
    }

    /** The server's answer to get-detail for a conversation (an empty answer when the call fails). */
    static GetConversationResponse groupDetail(String identity) {
        GetConversationRequest request = new GetConversationRequest();
        request.convId = identity;
        return getApiService().getConversation(BaseRequest.getHeader(), request)
                .onErrorReturnItem(new GetConversationResponse()).blockingFirst();
    }

    /**
     * The members of a group this device learns of from a packet, as the server holds them (get-detail,
     * as ContactsPresenter.openConversation stores them), so that group info counts them and the
     * member's messages reach them; each member this device does not know yet as a contact (from the
     * same answer), so that the members screen names them and the people they invited; and its photo,
     * so that a group first seen shows it.
     */
    static void storeMembers(MessageDao dao, Conversation conv) {
        GetConversationResponse response = groupDetail(conv.identity);
        if (response.code % 1000 != 200 || response.conversationApi == null) {
            return;
        }
        storePhoto(dao, conv, response);
        List<ContactApi> members = new ArrayList<>(response.conversationApi.participants);
        members.add(response.conversationApi.owner);
        for (ContactApi contact : members) {
            Participant member = new Participant();
            member.sipId = contact.sipId;
            member.convId = conv.id;
            member.isMember = true;
            member.inviteBy = contact.inviteBy;
            member.isAdministrator = contact.isAdmin;
            dao.saveParticipantByIdentity(member);
            if (!contact.sipId.equals(AppState.getAccountName()) && dao.getContactBySipId(contact.sipId).id < 0) {
                dao.insertContact(contact.parseContactForDb());
            }
        }
    }

    /**
     * This device's copy of a group after an event: its members follow an add or an approval (as the
     * server holds them), a remove or a member leaving; on a new name or photo the photo is fetched (get-detail). The people a notice
     * names are fetched when not known yet, so that it names them.
     */
    static void storeGroupChange(MessageDao dao, Conversation conv, Messages m) throws Exception {
        if (m.cmd == 33 || m.cmd == 37) {
            storeMembers(dao, conv);
        } else if (m.cmd == 31 || m.cmd == 32 || m.cmd == 34) {
            dao.deleteParticipant(m.body, conv.id);
        } else if (m.cmd == 35) {
            // one Update may rename the group and change its photo: the photo is read again either way
            storePhoto(dao, conv, groupDetail(conv.identity));
        }
        // the added or requested members (a JSON list), the member in body, and who acted
        JSONArray named = m.cmd == 33 || m.cmd == 41 ? new JSONArray(m.body) : new JSONArray();
        if (m.cmd == 34 || m.cmd == 37 || m.cmd == 38 || m.cmd == 39 || m.cmd == 42) {
            named.put(m.body);
        }
        named.put(m.author);
        for (int i = 0; i < named.length(); i++) {
            if (!named.getString(i).equals(AppState.getAccountName())
                    && dao.getContactBySipId(named.getString(i)).id < 0) {
                fetchContactBySipId(named.getString(i));
            }
        }
    }

    /** The group's photo (its URL and checksum) as get-detail gives it, on this device's copy of the group. */
    static void storePhoto(MessageDao dao, Conversation conv, GetConversationResponse response) {
        if (response.conversationApi != null) {
            conv.setAvatar(response.conversationApi.convAvatarUrl);
            conv.setAvatarChecksum(response.conversationApi.convAvatarChecksum);
            dao.updateConversation(conv);
        }
    }

    /**
     * The files a received message carries ("files": the sender's UploadFileWorker JSON_ARRAY_FILE
     * entries), stored as not downloaded yet (status 5), received (type 2) or, when this account wrote
     * the message on its other device, its own (type 1): the chat shows them and a tap downloads them
     * from file_path and decrypts them with file_key.
     */
    static void storeFiles(MessageDao dao, Messages m, JSONArray files) throws Exception {
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject o = files.getJSONObject(i);
            RecentFile f = new RecentFile();
            f.messageId = m.messageId;
            f.convId = m.convId;
            f.author = m.author;
            f.time = m.time;
            f.type = m.author.equals(AppState.getAccountName()) ? 1 : 2;
            f.fileStatus = 5;
            f.topFile = m.type == 10 ? 1 : 0;
            f.fileName = o.optString("file_name");
            f.serverUri = o.optString("file_path");
            f.fileKey = o.optString("file_key");
            f.fileSize = o.optLong("file_size");
            f.fileExtension = o.optInt("file_extension");
            f.imageWidth = o.optInt("image_width");
            f.imageHeight = o.optInt("image_height");
            f.timeDuration = o.optLong("time_duration");
            f.fileMd5 = o.optString("checksum");
            dao.insertRecentFile(f, m.isTimer);
        }
    }

    /**
     * A receipt (cmd 11) from sipUser for the message whose identity is its cmdAuthor; cmdBody is
     * the viewer's MessageStatus type (5 delivered, 6 seen). The viewer's row is saved, the
     * message's own status moves forward to 4 or 5, and event 3 tells the open chat.
     */
    static void receiveStatus(MessageDao dao, String sipUser, Messages receipt) {
        Messages message = dao.getMessageByIdentity(receipt.cmdAuthor);
        if (message == null || message.messageId < 0) {
            return;
        }
        MessageStatus status = new MessageStatus();
        status.messageId = message.messageId;
        status.messageIdentity = message.messageIdentity;
        status.viewer = sipUser;
        status.type = !TextUtils.isEmpty(receipt.cmdBody) && TextUtils.isDigitsOnly(receipt.cmdBody) ? Integer.parseInt(receipt.cmdBody) : 6;
        status.timeSeen = receipt.time;
        dao.saveMessageStatus(status);
        if (message.status < status.type - 1) {
            message.status = status.type - 1;
            dao.updateMessage(message);
        }
        Preconditions.notifyMessageStatus(message.messageId, status.type);
    }

    /**
     * A reaction (cmd 19) from sipUser to the message whose identity is its cmdAuthor; cmdBody is
     * the reaction type (0: taken back). The viewer's MessageReaction row is saved and event 45
     * tells the open chat. ServiceControl stores this account's own reaction the same way.
     */
    public static void receiveReaction(MessageDao dao, String sipUser, Messages reaction) {
        Messages message = dao.getMessageByIdentity(reaction.cmdAuthor);
        if (message == null || message.messageId < 0) {
            return;
        }
        MessageReaction row = new MessageReaction();
        row.messageId = message.messageId;
        row.messageIdentity = message.messageIdentity;
        row.viewer = sipUser;
        row.type = !TextUtils.isEmpty(reaction.cmdBody) && TextUtils.isDigitsOnly(reaction.cmdBody) ? Integer.parseInt(reaction.cmdBody) : 0;
        row.time = reaction.time;
        dao.saveMessageReaction(row);
        Bundle bundle = eventBundle(45);
        bundle.putString(ItemChatFragment.PARAM_MESSAGE_ID, message.messageIdentity);
        dispatchEvent(45, bundle);
    }

    /**
     * A pin (cmd 21) by pinner: the packet is the pinned message itself. Its MessagePin row is
     * saved, the conversation's pinId points at it, a pin notice (type 5, cmd 21, as the unpin
     * notice is 23) goes into the conversation, and event 46 tells the open chat. ServiceControl
     * stores this account's own pin the same way when it sends one.
     */
    public static void storePin(MessageDao dao, String pinner, Messages pinned) {
        Messages message = dao.getMessageByIdentity(pinned.messageIdentity);
        if (message == null || message.messageId < 0) {
            return;
        }
        MessagePin pin = new MessagePin();
        pin.messageId = message.messageId;
        pin.messageIdentity = message.messageIdentity;
        pin.convId = message.convId;
        pin.author = message.author;
        pin.authorPin = pinner;
        pin.body = message.body;
        pin.time = AppState.getNetworkTime();
        pin.type = message.type;
        pin.id = dao.saveMessagePin(pin);
        if (pin.id < 0) {
            return;
        }
        Conversation conversation = dao.getConversation(message.convId);
        conversation.pinId = pin.id;
        dao.updateConversation(conversation);
        Messages notice = notice(21, conversation.id, conversation.identity, pinner, pin.time);
        notice.messageId = dao.insertMessage(notice);
        Bundle bundle = eventBundle(46);
        bundle.putParcelable(ItemChatFragment.PARAM_PIN_MESSAGE, pin);
        bundle.putParcelable(ItemChatFragment.PARAM_FILE, notice);
        dispatchEvent(46, bundle);
    }

    /** A notice row (type 5) of what author did in the conversation, not stored yet. */
    static Messages notice(int cmd, long convId, String convIdentity, String author, long time) {
        Messages notice = new Messages();
        notice.cmd = cmd;
        notice.convId = convId;
        notice.convIdentity = convIdentity;
        notice.type = 5;
        notice.author = author;
        notice.time = time;
        notice.sessionId = AppState.getStartTimestamp();
        return notice;
    }

    /**
     * An unpin (cmd 23, the pin bar's Unpin) or unpin-all (cmd 22, the pin list's dismiss) by
     * sipUser. The packet names the conversation only: the sender hands just the conversation on
     * (ItemChatFragment's createConversation(23, ..), PinListPresenterImpl's
     * sendConversationCommand(22, ..)). As on the sender's device (SendUnPinCoroutine,
     * PinListPresenterImpl.dismissPinned) the conversation's pinId becomes -1, 22 also deletes its
     * pins, a notice (type 5, the same cmd) goes into the conversation, and event 47 tells the
     * open chat, which takes the pin bar away.
     */
    static void storeUnpin(MessageDao dao, String sipUser, Messages unpin) {
        Conversation conversation = dao.getConversationByIdentity(unpin.convIdentity);
        if (conversation.id < 0) {
            return;
        }
        if (unpin.cmd == 22) {
            dao.deletePinsByConversation(conversation.id);
        }
        conversation.pinId = -1L;
        dao.updateConversation(conversation);
        Messages notice = notice(unpin.cmd, conversation.id, conversation.identity, sipUser, AppState.getNetworkTime());
        notice.messageId = dao.insertMessage(notice);
        Bundle bundle = eventBundle(47);
        bundle.putParcelable(ItemChatFragment.PARAM_FILE, notice);
        dispatchEvent(47, bundle);
    }

    /**
     * A new poll (cmd 110, CreatePollPresenter.createPoll) or one shared again (cmd 114,
     * SharePollInConversation, PollDetailPresenter.createPollMessage): the body holds the poll's key,
     * its id and the conversation. The poll is read from the server, its data decrypted with the
     * key, and its row saved (savePollMessage skips a poll stored already); the message then takes
     * the bare poll id as its body, as on the sender's device, and is stored as any other message.
     */
    static boolean storePoll(MessageDao dao, Messages created) throws Exception {
        JSONObject body = new JSONObject(created.body);
        PollMessage poll = new PollMessage();
        poll.pollIdentity = body.optString("poll_id");
        poll.messageIdentity = created.messageIdentity;
        poll.convIdentity = created.convIdentity;
        poll.keyAes = body.optString("keyAES");
        if (!readPoll(poll)) {
            return false;
        }
        dao.savePollMessage(poll);
        created.body = poll.pollIdentity;
        return true;
    }

    /**
     * Reads the poll from the server into its row, the data decrypted with the poll's key, as
     * PollDetailPresenter.applyPollDetail does; false when the server has no such poll.
     */
    static boolean readPoll(PollMessage poll) throws Exception {
        PollDetailRequest request = new PollDetailRequest();
        request.pollId = poll.pollIdentity;
        PollDetailResponse response = getApiService().getPollDetail(BaseRequest.getHeader(), request)
                .onErrorReturnItem(new PollDetailResponse()).blockingFirst();
        if (response.code % 1000 != 200) {
            return false;
        }
        poll.data = new String(DensityUtils.decrypt(poll.keyAes.getBytes(StandardCharsets.UTF_8),
                DensityUtils.decode(response.data.data)), StandardCharsets.UTF_8);
        poll.voting = response.data.voting.getAsJsonObject().toString();
        poll.status = response.data.status;
        poll.isAnonymous = response.data.isAnonymous;
        poll.isMultiAnswer = response.data.isMultiAnswer;
        poll.isSettingTime = response.data.isSettingTime;
        poll.timeEnd = response.data.timeEnd;
        poll.createdAt = response.data.createdAt;
        poll.userVote = TextUtils.join(",", response.data.userChoices);
        return true;
    }

    /**
     * A vote (cmd 112) or the end (cmd 113) of a poll stored on this device; the packet's body is
     * the poll id (VotingSubmitter, PollDetailPresenter.buildVoteMessage). As on the sender's
     * device (PollDetailPresenter.applyPollDetail), the poll is read again from the server and its
     * row rewritten, and event 69 hands the poll's message to the open chat, which redraws its row.
     * An end also stores the notice the sender stores (type 5, cmd 113, the poll's title); like the
     * sender's, it is not announced.
     */
    static void receivePollChange(MessageDao dao, String sipUser, Messages change) throws Exception {
        PollMessage poll = dao.getPollMessageByIdentity(change.body);
        if (poll.id < 0 || !readPoll(poll)) {
            return;
        }
        dao.updatePollMessage(poll);
        Messages message = dao.getMessageByIdentity(poll.messageIdentity);
        dispatchEvent(69, message);
        if (change.cmd != 113) {
            return;
        }
        Messages notice = notice(113, message.convId, message.convIdentity, sipUser, AppState.getNetworkTime());
        notice.body = new PollContent(new JSONObject(poll.data)).content;
        notice.cmdBody = poll.pollIdentity;
        notice.status = 7;
        dao.insertMessage(notice);
    }

    /** Delivery result of a packet this account sent (SIP MESSAGE status). */
    public static void receiveMessageStatus(int code, String toUri, byte[] packet) {
        handleReceiveStatus(code, toUri, packet);
    }

    /**
     * 2xx: delivered. 404/408/480: the addressee is not reachable, so the packet goes to the
     * offline store (REST) and is picked up there. Other codes leave the MessageSend row for a
     * later resend and mark the message failed. Message status as the chat shows it: 1 sending,
     * 2 failed (retry button), 3 sent, 4 delivered, 5 seen.
     */
    public static void handleReceiveStatus(int code, String toUri, byte[] packet) {
        String receiver = sipUserOf(toUri);
        MessageSend send = findMessageSend(receiver, packet);
        if (code / 100 == 2) {
            delivered(send, packet);
            return;
        }
        if ((code == 404 || code == 408 || code == 480) && AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS) {
            getDisposables().add(Observable.fromCallable(() -> storeOffline(receiver, send, packet))
                    .subscribeOn(Schedulers.io())
                    .subscribe(ok -> {
                        if (ok) {
                            delivered(send, packet);
                        } else {
                            failed(send);
                        }
                    }, error -> failed(send)));
            return;
        }
        failed(send);
    }

    private static boolean storeOffline(String receiver, MessageSend send, byte[] packet) {
        OfflineMsgAddRequest request = new OfflineMsgAddRequest();
        request.cmd = send != null ? send.cmd : 0;
        request.convId = send != null ? send.convIdentity : "";
        request.receiverSipId = receiver;
        request.messageType = OfflineMsgAddRequest.MessageType.MESSAGE;
        request.push = OfflineMsgAddRequest.PushNotification.PUSH;
        request.message = Base64.encodeToString(packet, Base64.NO_WRAP);
        return getApiService().addMessageOffline(BaseRequest.getHeader(), request)
                .map(response -> response.code % 1000 == 200)
                .onErrorReturnItem(false)
                .blockingFirst();
    }

    private static void delivered(MessageSend send, byte[] packet) {
        try {
            MessageDao dao = (MessageDao) AppHelper.getMessageStore();
            if (send != null && send.id >= 0) {
                dao.deleteMessageSendById(send.id);
            }
            long messageId = send != null ? send.messageId : PacketCodec.readPayloadLength(packet);
            if (messageId >= 0) {
                Messages message = dao.getMessage(messageId);
                if (message != null && message.messageId >= 0 && message.status < 3) {
                    message.status = 3;
                    dao.updateMessage(message);
                    dispatchEvent(5, message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void failed(MessageSend send) {
        try {
            if (send == null || send.messageId < 0) {
                return;
            }
            MessageDao dao = (MessageDao) AppHelper.getMessageStore();
            Messages message = dao.getMessage(send.messageId);
            if (message != null && message.messageId >= 0 && message.status < 2) {
                message.status = 2;
                dao.updateMessage(message);
                dispatchEvent(5, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String sipUserOf(String uri) {
        if (uri == null) {
            return "";
        }
        String s = uri.replace("<", "").replace(">", "");
        if (s.startsWith("sip:")) {
            s = s.substring(4);
        }
        int at = s.indexOf('@');
        return at >= 0 ? s.substring(0, at) : s;
    }

    /** The MessageSend row PacketCodec stored for this packet (receiver, send time, message id, cmd). */
    static MessageSend findMessageSend(String receiver, byte[] packet) {
        MessageSend send = new MessageSend();
        Cursor cursor = null;
        try {
            PacketCodec.PacketReader reader = new PacketCodec.PacketReader(packet);
            reader.position = 9;
            int messageId = reader.readInt();
            reader.readBlock();
            int cmd = reader.readInt();
            long time = PacketCodec.readSendId(packet);
            cursor = MessageDao.readDatabase.query("MessageSend", null, "message_id=? AND receiver =? AND time =? AND cmd =? ",
                    new String[]{String.valueOf(messageId), receiver, String.valueOf(time), String.valueOf(cmd)},
                    null, null, null, "1");
            if (cursor.moveToFirst()) {
                send.loadFromCursor(cursor);
            } else {
                send.messageId = messageId;
                send.cmd = cmd;
                send.time = time;
                send.receiver = receiver;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return send;
    }

    /** Sends again the packets still waiting in MessageSend (kept while the account was offline). */
    static void resendPending() {
        getDisposables().add(Observable.fromCallable(() -> {
            List<MessageSend> pending = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = MessageDao.readDatabase.query("MessageSend", null, null, null, null, null, "time ASC");
                while (cursor.moveToNext()) {
                    MessageSend send = new MessageSend();
                    send.loadFromCursor(cursor);
                    pending.add(send);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            for (MessageSend send : pending) {
                if (sipControl == null || TextUtils.isEmpty(send.receiver) || send.data == null || send.data.length == 0) {
                    continue;
                }
                sipControl.sendMessage(send.receiver, send.convIdentity, send.notificationType, "", send.data,
                        false, send.cmd, send.time);
            }
            return true;
        }).subscribeOn(Schedulers.io()).subscribe(done -> {
        }, Throwable::printStackTrace));
    }

    /** Fetches the packets kept for this account in the offline store and receives them. */
    public static void syncMessages() {
        if (TextUtils.isEmpty(AppState.getAccountName())) {
            return;
        }
        getDisposables().add(Observable.fromCallable(() -> {
            // the offline store is read from the last id received here on
            String index = AppHelper.getSettings().getOfflineMessage();
            if (TextUtils.isEmpty(index)) {
                index = "0";
            }
            for (int page = 0; page < 100; page++) {
                GetOfflineMsgRequest request = new GetOfflineMsgRequest();
                request.index = index;
                request.size = 50;
                request.isStatus = false;
                OfflineMsgGetResponse response = getApiService().getMessageOffline(BaseRequest.getHeader(), request)
                        .onErrorReturnItem(new OfflineMsgGetResponse()).blockingFirst();
                List<OfflineMsgGetResponse.OfflineMsgData> items = response.offlineMessages;
                if (items == null || items.isEmpty()) {
                    break;
                }
                for (OfflineMsgGetResponse.OfflineMsgData item : items) {
                    try {
                        receiveMessage(item.sender, Base64.decode(item.data, Base64.DEFAULT));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    index = item.id;
                }
                AppHelper.getSettings().setOfflineMessage(index);
                if (items.size() < request.size) {
                    break;
                }
            }
            AppState.lastSyncTime = System.currentTimeMillis();
            return true;
        }).subscribeOn(Schedulers.io()).subscribe(done -> {
        }, Throwable::printStackTrace));
    }

    // ---- calls ----

    /** Places an audio (or video) call to one person; the call joins activeCalls. */
    public static SipCall makeCall(String roomId, Contacts contact, boolean video) {
        if (sipControl == null || sipControl.account == null) {
            return null;
        }
        SipCall call;
        if (!video) {
            call = sipControl.makeCall(roomId, contact.sipId);
        } else {
            call = makeVideoCall(roomId, contact.sipId);
        }
        if (call == null) {
            return null;
        }
        call.videoCall = video;
        activeCalls.add(call);
        callerId = roomId == null ? "" : roomId;
        if (!contacts.contains(contact)) {
            contacts.add(contact);
        }
        try {
            // one record per call: a person added to a running call joins it
            if (activeCalls.size() == 1 || currentDetailCall.beginTime == 0) {
                currentDetailCall = DetailCall.createOutgoingCall(contact.sipId);
            }
            currentDetailCall.setCallType(callKind(video));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /** The video form of SipControl.makeCall: one audio and one video stream, marked "video_call". */
    static SipCall makeVideoCall(String roomId, String toName) {
        SipCall call = new SipCall(sipControl.account, -1);
        CallOpParam prm = new CallOpParam(true);
        CallSetting opt = prm.getOpt();
        opt.setAudioCount(1);
        opt.setVideoCount(1);
        opt.setFlag(4);
        call.roomId = roomId == null ? "" : roomId;
        call.videoCall = true;
        SipHeaderVector headers = new SipHeaderVector();
        SipHeader room = new SipHeader();
        room.setHName("room_id");
        room.setHValue(call.roomId);
        headers.add(room);
        SipHeader version = new SipHeader();
        version.setHName("sip_version");
        version.setHValue("2");
        headers.add(version);
        SipHeader videoHeader = new SipHeader();
        videoHeader.setHName("video_call");
        videoHeader.setHValue("1");
        headers.add(videoHeader);
        prm.getTxOption().setHeaders(headers);
        try {
            call.makeCall(String.format("sip:%s@%s;transport=tls", toName, SipControl.SIP_DOMAIN), prm);
            return call;
        } catch (Exception e) {
            e.printStackTrace();
            call.delete();
            return null;
        }
    }

    /** An incoming INVITE: the call rings (180), is remembered, and the call screen is announced. */
    static void onIncomingSipCall(SipCall call) {
        activeCalls.add(call);
        isRinging = true;
        callerId = call.roomId;
        String remote = "";
        try {
            remote = sipUserOf(call.getInfo().getRemoteUri());
            CallOpParam ringing = new CallOpParam();
            ringing.setStatusCode(180);
            call.answer(ringing);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            currentDetailCall = DetailCall.createIncomingCall(remote);
            currentDetailCall.setCallType(callKind(call.videoCall));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Contacts contact = fetchContactLocally(remote);
        contacts = new ArrayList<>();
        contacts.add(contact);
        AppLifecycleCallbacks.pendingCall = call.videoCall ? AppState.CallMode.VIDEO : AppState.CallMode.VOICE;
        try {
            ArrayList<Contacts> receivers = new ArrayList<>(contacts);
            NotificationHelper.buildIncomingCallNotification(getContext(), call.roomId, contact,
                    receivers, call.videoCall ? 4 : 2, 2);
            if (AppState.isNotificationEnabled && NotificationHelper.callIntent != null) {
                Intent intent = new Intent(NotificationHelper.callIntent);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The call's kind as the screens and the history read it: 1 audio, 2 video, 3 group audio, 4 group video. */
    static int callKind(boolean video) {
        return (TextUtils.isEmpty(callerId) ? 1 : 3) + (video ? 1 : 0);
    }

    static Contacts fetchContactLocally(String sipId) {
        Contacts contact = null;
        try {
            contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(sipId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contact == null || TextUtils.isEmpty(contact.sipId)) {
            contact = new Contacts();
            contact.sipId = sipId;
            contact.alias = sipId;
        }
        return contact;
    }

    /** Blocking: the contact with this SIP id from the server, stored locally. */
    public static Contacts fetchContactBySipId(String sipId) throws Exception {
        if (TextUtils.isEmpty(sipId)) {
            return new Contacts();
        }
        DetailContactRequest request = new DetailContactRequest();
        request.sipID = sipId;
        GetDetailContactResponse response = getApiService().getDetailContactBySipIdSync(BaseRequest.getHeader(), request)
                .execute().body();
        if (response == null || response.code % 1000 != 200) {
            throw new Exception("getContactBySipID fail when get Server");
        }
        Contacts contact = response.contact.parseContactForDb();
        long id = ((MessageDao) AppHelper.getContactStore()).insertContact(contact);
        if (id >= 0) {
            contact.id = id;
        }
        return contact;
    }

    public static boolean isSameContact(Contacts a, Object b) {
        return a != null && b instanceof Contacts && a.sipId != null && a.sipId.equals(((Contacts) b).sipId);
    }

    /** A state change of one of the app's calls (SipCall.onCallState). */
    public static void onCallState(SipCall call, CallInfo info) {
        int state = info.getState();
        if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            isRinging = false;
            AppLifecycleCallbacks.pendingCall = AppState.CallMode.NONE;
            startCallTimer();
        } else if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            activeCalls.remove(call);
            if (activeCalls.isEmpty()) {
                logFinishedCall(call, info, callKind(call.videoCall));
                stopCallTimer();
                isRinging = false;
                micMuted = false;
                callerId = "";
                AppLifecycleCallbacks.pendingCall = AppState.CallMode.NONE;
                NotificationHelper.cancelCallNotifications(getContext());
                NotificationHelper.stopCallNotification(getContext());
                finishCallRecord(call, info);
            }
        }
    }

    /**
     * The finished call's record ("finish_call"): the logger hands it to the statistics upload,
     * whose answer may ask for the call rating screen (event 94).
     */
    static void logFinishedCall(SipCall call, CallInfo info, int callType) {
        String remote = sipUserOf(info.getRemoteUri());
        boolean outgoing = info.getRole() == pjsip_role_e.PJSIP_ROLE_UAC;
        QoSCall qos = new QoSCall();
        qos.setDuration(info.getConnectDuration().getSec());
        Logger.logCallInit("CallManager", outgoing ? AppState.sessionId : remote, outgoing ? remote : AppState.sessionId,
                "finish_call", info.getLastStatusCode(), info.getCallIdString(), info.getRole(),
                info.getTotalDuration().getSec(), info.getConnectDuration().getSec(), call.videoCall ? 1 : 0,
                callType, AppState.getNetworkTime(), call.roomId, qos.toString());
    }

    public static void onCallMediaState(SipCall call) {
        applyMute(call);
    }

    /**
     * The call timer: from the first connected call on, the call screens get a PKTDV broadcast
     * (CVMNM 3) every second with the connected seconds under FWYDL.
     */
    static synchronized void startCallTimer() {
        if (callTimerHandler != null) {
            return;
        }
        connectedSeconds = 0;
        Handler handler = new Handler(Looper.getMainLooper());
        callTimerHandler = handler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callTimerHandler != handler) {
                    return;
                }
                connectedSeconds++;
                Intent intent = new Intent("PKTDV");
                Bundle bundle = CommonHelpers.createIntBundle("CVMNM", 3);
                bundle.putInt("FWYDL", connectedSeconds);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    static synchronized void stopCallTimer() {
        if (callTimerHandler != null) {
            callTimerHandler.removeCallbacksAndMessages(null);
            callTimerHandler = null;
        }
    }

    private static void finishCallRecord(SipCall call, CallInfo info) {
        DetailCall detail = currentDetailCall;
        if (detail == null || detail.beginTime == 0) {
            return;
        }
        detail.setDurationTime(info.getConnectDuration().getSec() * 1000L);
        // an inbound call never answered is a missed call
        if (info.getRole() == pjsip_role_e.PJSIP_ROLE_UAS && info.getConnectDuration().getSec() == 0
                && info.getLastStatusCode() != 200) {
            detail.setStatus(3);
        }
        List<Contacts> members = new ArrayList<>(contacts);
        currentDetailCall = new DetailCall();
        contacts = new ArrayList<>();
        getDisposables().add(Observable.fromCallable(() -> {
            DetailCall.updateCall(detail, members, false);
            return true;
        }).subscribeOn(Schedulers.io()).subscribe(done -> {
        }, Throwable::printStackTrace));
    }

    /**
     * Tells the other side about a finished call: a missed call is left in the offline store
     * (create-miss-call), so the caller's chat shows it.
     */
    public static void sendCallRecord(DetailCall detailCall, int status) {
        if (detailCall == null || status != 3 || TextUtils.isEmpty(detailCall.members)) {
            return;
        }
        getDisposables().add(Observable.fromCallable(() -> {
            for (String member : detailCall.members.split(",")) {
                OfflineMsgAddRequest request = new OfflineMsgAddRequest();
                request.cmd = 3;
                request.receiverSipId = member;
                request.convId = String.valueOf(detailCall.callId);
                request.messageType = OfflineMsgAddRequest.MessageType.MESSAGE;
                request.push = OfflineMsgAddRequest.PushNotification.PUSH;
                request.message = new JSONObject().put("call_id", detailCall.callId).put("status", status)
                        .put("begin_time", detailCall.beginTime).put("call_type", detailCall.callType).toString();
                getApiService().createOfflineMsgCall(BaseRequest.getHeader(), request)
                        .onErrorReturnItem(new com.galdarel.messenger.network.restful.model.response.messages.OfflineMsgAddResponse())
                        .blockingFirst();
            }
            return true;
        }).subscribeOn(Schedulers.io()).subscribe(done -> {
        }, Throwable::printStackTrace));
    }

    /** The ringing call, if any. */
    public static SipCall ringingCall() {
        for (SipCall call : activeCalls) {
            try {
                int state = call.getInfo().getState();
                if (state == pjsip_inv_state.PJSIP_INV_STATE_INCOMING || state == pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
                    return call;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** Answers the ringing incoming call (200). */
    public static boolean answer() {
        for (SipCall call : activeCalls) {
            try {
                CallInfo info = call.getInfo();
                if (info.getRole() == 1 && info.getState() < pjsip_inv_state.PJSIP_INV_STATE_CONNECTING) {
                    CallOpParam ok = new CallOpParam();
                    ok.setStatusCode(200);
                    call.answer(ok);
                    isRinging = false;
                    NotificationHelper.stopCallNotification(getContext());
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void hangup(SipCall call) {
        try {
            call.hangup(new CallOpParam());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Hangs up (or declines) every call. */
    public static void hangupAll() {
        for (SipCall call : activeCalls) {
            hangup(call);
        }
        isRinging = false;
    }

    /** Hangs up the calls with these people. */
    public static void hangupContacts(List<?> members) {
        for (Contacts member : toContacts(members)) {
            for (SipCall call : activeCalls) {
                try {
                    if (member.sipId.equals(sipUserOf(call.getInfo().getRemoteUri()))) {
                        hangup(call);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            contacts.removeIf(c -> isSameContact(member, c));
        }
    }

    public static void setMicMuted(boolean muted) {
        micMuted = muted;
        AppState.isCallMuted = muted;
        for (SipCall call : activeCalls) {
            applyMute(call);
        }
    }

    private static void applyMute(SipCall call) {
        try {
            call.getAudioMedia(-1).adjustTxLevel(micMuted ? 0f : 1f);
        } catch (Exception ignored) {
        }
    }

    /** Sends every call's current state to the call screens again. */
    public static void broadcastCallStates() {
        for (SipCall call : activeCalls) {
            try {
                AppHelper.broadcastCallUpdate(getContext(),
                        com.galdarel.messenger.sip.SipObjectCall.fromCallInfo(call.getInfo()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Outside the call screens: drops calls that have ended and the notifications left by them. */
    public static void refreshCallState() {
        for (SipCall call : activeCalls) {
            if (!call.isActive()) {
                activeCalls.remove(call);
            }
        }
        if (activeCalls.isEmpty()) {
            isRinging = false;
            NotificationHelper.cancelCallNotifications(getContext());
        }
    }

    public static boolean isCallActive(Context context) {
        if (!activeCalls.isEmpty()) {
            return true;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null && (audio.getMode() == AudioManager.MODE_IN_CALL
                || audio.getMode() == AudioManager.MODE_IN_COMMUNICATION);
    }

    /** Alert mode: the account's message tone is the "Alert" sound. */
    public static boolean isAlertEnabled(Context context) {
        try {
            String key = app.ui.util.AppUtils.formatString(com.galdarel.messenger.R.string.key_msg_ringtone,
                    AppState.getAccountName());
            return "Alert".equals(AppHelper.getSettings().getStoredString(key));
        } catch (Exception e) {
            return false;
        }
    }

    /** A call push: the account registers so the INVITE that follows can reach it. */
    public static void onIncomingCall(Context context, CallNotifyData data) {
        callerId = data.roomId == null ? "" : data.roomId;
        Logger.logInfo("CallManager", "Call Info", "call push from " + data.senderId + " video " + data.videoCall,
                AppState.sessionId, null);
        if (AppState.registryState != AppState.RegistryState.REGISTRY_SUCCESS) {
            refreshSession();
        }
    }

    /** A push saying the caller stopped: an unanswered call from that person ends here too. */
    public static void updateCallState(boolean active, String userId) {
        if (active) {
            return;
        }
        for (SipCall call : activeCalls) {
            try {
                CallInfo info = call.getInfo();
                if (info.getState() < pjsip_inv_state.PJSIP_INV_STATE_CONNECTING
                        && (TextUtils.isEmpty(userId) || userId.equals(sipUserOf(info.getRemoteUri())))) {
                    hangup(call);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isRinging = false;
        AppLifecycleCallbacks.pendingCall = AppState.CallMode.NONE;
        NotificationHelper.stopCallNotification(getContext());
    }

    /** Saves the caller of a call push as a contact when it is not known yet. */
    public static void prepareContactSync(CallNotifyData data) throws Exception {
        if (data == null || TextUtils.isEmpty(data.senderId)) {
            return;
        }
        MessageDao dao = (MessageDao) AppHelper.getContactStore();
        Contacts known = dao.getContactBySipId(data.senderId);
        if (known == null || known.id < 0) {
            Contacts contact = data.contact != null && !TextUtils.isEmpty(data.contact.sipId) ? data.contact : new Contacts();
            contact.sipId = data.senderId;
            if (TextUtils.isEmpty(contact.alias)) {
                contact.alias = data.senderAlias;
            }
            data.contact = contact;
            contact.id = dao.insertContact(contact);
        } else {
            data.contact = known;
        }
    }

    /** A notification naming the people a push is about (friend suggestions, joined contacts). */
    public static void showSendersNotification(Context context, String title, String content, List<String> senders,
                                               String totalSender, String type) {
        StringBuilder names = new StringBuilder();
        if (senders != null) {
            for (String sender : senders) {
                Contacts contact = fetchContactLocally(sender);
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(TextUtils.isEmpty(contact.alias) ? sender : contact.alias);
            }
        }
        if (!TextUtils.isEmpty(totalSender) && senders != null) {
            try {
                int more = Integer.parseInt(totalSender) - senders.size();
                if (more > 0) {
                    names.append(" +").append(more);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        String body = TextUtils.isEmpty(content) ? names.toString() : content;
        NotificationHelper.showTypedNotification(context, title, body, type, true);
    }

    // ---- phone-book sync ----

    /** A phone-book read in progress: ContactsSyncObserver collects the device contacts into it. */
    public static final class ContactsSyncRequest implements Emitter<ContactsSyncDTO> {
        public final ArrayList<ContactsSyncDTO> contacts = new ArrayList<>();
        public final int mode;
        public final int phoneBookId;
        public final boolean flag;

        public ContactsSyncRequest(int mode, int phoneBookId, boolean flag) {
            this.mode = mode;
            this.phoneBookId = phoneBookId;
            this.flag = flag;
        }
    }

    /** Reads the device's contacts and uploads the phone book; progress goes out as events 89-92. */
    public static void syncContacts(int mode, int phoneBookId, boolean flag) {
        ContactsSyncRequest request = new ContactsSyncRequest(mode, phoneBookId, flag);
        ContactsReader.emitter = request;
        Bundle started = eventBundle(89);
        started.putInt("from", phoneBookId);
        dispatchEvent(89, started);
        Observable.<ContactsSyncDTO>create(emitter -> ContactsReader.readContacts(getContext(), emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ContactsSyncObserver());
    }

    /** The upload request for the device contacts: one hashed entry per phone number and per e-mail. */
    public static UpdatePhoneBookRequest buildPhoneBookSync(int mode, boolean isSync, ArrayList<ContactsSyncDTO> data) throws Exception {
        UpdatePhoneBookRequest request = new UpdatePhoneBookRequest();
        request.timeStamp = AppState.getNetworkTime();
        request.isComplete = isSync;
        request.phoneBooks = new ArrayList<>();
        // the device's numbers (hash, name, number) are kept in UserContacts, where the suggestion
        // screens look up the phone-book name of a suggested account by its verify_hash
        MessageDao.writeDatabase.delete("UserContacts", null, null);
        for (ContactsSyncDTO contact : data) {
            // the contact's e-mails are uploaded as its phones are, hashed as written
            ArrayList<String> numbers = new ArrayList<>(contact.phones);
            numbers.addAll(contact.emails);
            for (String phone : numbers) {
                com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdatePhoneBookHash entry =
                        new com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdatePhoneBookHash();
                entry.hash = sha256(contact.emails.contains(phone) ? phone : phone.replaceAll("[^0-9+]", ""));
                request.phoneBooks.add(entry);
                android.content.ContentValues row = new android.content.ContentValues();
                row.put("contact_number", entry.hash);
                row.put("contact_name", contact.name);
                row.put("contact_phone_number", phone);
                MessageDao.writeDatabase.insert("UserContacts", null, row);
            }
        }
        return request;
    }

    public static void uploadPhoneBook(int mode, int phoneBookId, UpdatePhoneBookRequest request) {
        callEventHandler().add(getApiService().updatePhoneBookWithUrl(BaseRequest.getHeader(), request)
                .map(response -> {
                    boolean empty = true;
                    if (response.code % 1000 == 200 && response.data != null) {
                        if (response.data.hash != null) {
                            AppHelper.getSettings().setSuggestHash(response.data.hash);
                        }
                        if (response.data.suggestFriendData != null) {
                            empty = response.data.suggestFriendData.isEmpty();
                            MessageDao dao = (MessageDao) AppHelper.getContactStore();
                            for (com.galdarel.messenger.data.db.table.PhoneBookFriends friend : response.parseListSuggestFriendsDb()) {
                                friend.contactName = dao.getUserContactByNumber(friend.verifyHash).contactName;
                                dao.insertPhoneBookFriend(friend);
                            }
                        }
                    } else {
                        throw new Exception("update phone book: " + response.code);
                    }
                    return empty;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(empty -> {
                    ContactsReader.emitter = null;
                    Bundle done = eventBundle(91);
                    done.putInt("from", phoneBookId);
                    done.putBoolean("show_message", empty);
                    dispatchEvent(91, done);
                }, CallManager::pendingEmitter));
    }

    /** A failed phone-book read or upload. */
    public static void pendingEmitter(Throwable error) {
        int from = ContactsReader.emitter instanceof ContactsSyncRequest ? ((ContactsSyncRequest) ContactsReader.emitter).phoneBookId : 0;
        ContactsReader.emitter = null;
        Bundle failed = eventBundle(92);
        failed.putInt("from", from);
        failed.putBoolean("OWAUM", error instanceof java.io.IOException);
        dispatchEvent(92, failed);
    }

    /** Auto sync off: only checks whether the device contacts changed since the last upload. */
    public static Boolean buildPhoneBookUpdate(Boolean unused) throws Exception {
        StringBuilder numbers = new StringBuilder();
        android.database.Cursor cursor = getContext().getContentResolver().query(
                android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null,
                android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    numbers.append(cursor.getString(0)).append(',');
                }
            } finally {
                cursor.close();
            }
        }
        String hash = sha256(numbers.toString());
        boolean changed = !hash.equals(AppHelper.getSettings().getStoredString("contact_numbers_hash"));
        if (changed) {
            AppHelper.getSettings().setString("contact_numbers_hash", hash);
        }
        return changed;
    }

    public static void handleCallTimeout(Boolean changed) {
        if (changed) {
            AppHelper.getSettings().setContactsChanged(true);
            dispatchEvent(96, eventBundle(96));
        }
    }

    public static void handleSyncError(Throwable error) {
        Logger.logInfo("CallManager", "phone book", "check failed: " + error.getMessage(), AppState.sessionId, null);
    }

    static String sha256(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
