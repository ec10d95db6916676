/*
 * Receives push messages from Firebase Cloud Messaging and manages the device's messaging token. A
 * data payload is dispatched on its "type_noti" value: "CALL" prepares the device, queues an
 * upload work request and hands call details to CallManager, while numbered types show message,
 * contact, missed-call or sender notifications through NotificationHelper or CallManager. Most
 * numbered types are dropped while AppState.registryState is REGISTRY_SUCCESS. A plain
 * notification payload is shown only if the data handling did not return first. The token stored
 * in settings is shared state: onNewToken writes it, fetchToken compares, updates and sends it to
 * the server, and on failure resends the stored copy.
 */
package com.galdarel.messenger.service;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.math.DoubleMath;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;

import app.database.AppHelper;
import app.log.Logger;
import app.notification.NotificationHelper;
import app.sync.CallManager;
import app.model.offline.CallNotifyData;
import app.sync.startup.StartupSync;
import app.service.log.WorkRequests;
import app.ui.util.StringUtils;
import app.util.AppState;
import app.util.SystemUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class ServiceFirebase extends FirebaseMessagingService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDeletedMessages() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewToken(@NonNull String token) {
        Logger.logInfo("ServiceFirebase", "Firebase Message Get Token", "New Token: " + token, AppState.sessionId, null);
        // Keeping settings current matters because fetchToken compares against this stored value
        // and, when a fetch fails, sends this value to the server instead.
        AppHelper.getSettings().setFirebaseToken(token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Any exception not caught further in drops the whole message after printing the stack
        // trace, including the notification payload step. For example, a non-numeric server_time
        // throws before the inner call try and ends here.
        try {
            remoteMessage.getFrom();
            remoteMessage.getTo();

            String remoteDataLog = "data:" + remoteMessage.getData();

            remoteMessage.getMessageType();

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                String notiType = remoteMessage.getData().get("type_noti");
                // A missing type becomes "undefined", which matches no branch, so the message goes
                // straight to the registration check and then to the notification payload.
                if (notiType == null) {
                    notiType = "undefined";
                }

                if (notiType.equals("CALL")) {
                    String senderId = remoteMessage.getData().get("sender_sip_id");
                    String receiverId = remoteMessage.getData().get("receiver_sip_id");
                    String keyTest = remoteMessage.getData().get("key_test");
                    String platform = remoteMessage.getData().get("receiver_platform");
                    String roomId = remoteMessage.getData().get("room_id");
                    String videoCall = remoteMessage.getData().get("video_call");
                    String senderName = remoteMessage.getData().get("sender_name");
                    String serverTime = remoteMessage.getData().get("server_time");
                    String password = remoteMessage.getData().get("sip_pass");
                    // The server time is rounded half-up, e.g. "12.5" becomes 13. An empty or
                    // missing value leaves 0, which makes startReceivePushTime fall back to
                    // AppState.getNetworkTime().
                    long currentServerTime = 0;
                    if (!StringUtils.isEmpty(serverTime)) {
                        currentServerTime = DoubleMath.roundToLong(Double.parseDouble(serverTime), RoundingMode.HALF_UP);
                    }

                    // A failure in any call step is only printed; the steps after it are skipped,
                    // but the method still reaches the notification payload check, since CALL is
                    // exempt from the registered return.
                    try {
                        SystemUtils.prepareIncomingCall(MainApplication.appContext);
                        AppHelper.getSettings().setCallPushReceived(true);

                        WorkRequests.enqueueEncryptedUpload(getApplicationContext(), senderId, receiverId, keyTest,
                                platform, currentServerTime, password);
                        // Only sender, alias, video flag and room reach CallManager; receiver,
                        // key, platform, time and password go only to the queued work request.
                        CallNotifyData data = new CallNotifyData();
                        data.senderId = senderId;
                        data.senderAlias = senderName;
                        data.videoCall = videoCall;
                        data.roomId = roomId;
                        CallManager.onIncomingCall(MainApplication.appContext, data);

                        String sharedKey = keyTest;
                        // A positive server time is scaled by 1000, so 13 becomes 13000; otherwise
                        // the network time is used as is.
                        long startReceivePushTime = currentServerTime > 0 ? currentServerTime * 1000 : AppState.getNetworkTime();
                        Logger.logFirebase("ServiceFirebase", senderId, receiverId, "receive_push_firebase", sharedKey, platform, startReceivePushTime);
                        Logger.logInfo("ServiceFirebase", "power save mode", ""+((PowerManager) MainApplication.appContext.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode(), AppState.sessionId, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (notiType.equals("0")) {
                    // When registered, this type returns without any notification and also skips
                    // the notification payload.
                    if (AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS) {
                        return;
                    }
                    String id = remoteMessage.getData().get("id");
                    String title = remoteMessage.getData().get("title");
                    String description = remoteMessage.getData().get("description");
                    String scheduleTitle = remoteMessage.getData().get("title_channel");
                    String scheduleImage = remoteMessage.getData().get("avatar_channel");
                    String image = remoteMessage.getData().get("image");

                    // The payload fields read above are not passed on; the shown notification uses
                    // the generic resource strings, exactly as showNewNotification("0") would.
                    String telNo = getApplicationContext().getResources().getString(R.string.new_notification);
                    String telNo_msg = getApplicationContext().getResources().getString(R.string.new_notification_description);
                    NotificationHelper.showTypedNotification(getApplicationContext(), telNo, telNo_msg, "0", true);
                } else if (notiType.equals("1")) {
                    if (AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS) {
                        return;
                    }
                    String toCountryCode = remoteMessage.getData().get("sender");
                    String toAlias = remoteMessage.getData().get("sender_name");
                    String toConvId = remoteMessage.getData().get("conv_id");
                    String convAlias = remoteMessage.getData().get("conversation_alias");
                    // conv_type stays 2 when the field is missing or not an integer, because
                    // parseInt throws NumberFormatException for null or bad text, and that is
                    // swallowed below.
                    int conv_type = 2;
                    // Without a sender or conversation id, a generic notification tagged "1" is
                    // shown instead of a conversation notification.
                    if (TextUtils.isEmpty(toCountryCode) || TextUtils.isEmpty(toConvId)) {
                        showNewNotification("1");
                        return;
                    }
                    try {
                        try {
                            conv_type = Integer.parseInt(remoteMessage.getData().get("conv_type"));
                        } catch (NumberFormatException e) {
                            // no-op
                        }

                        // No notification is shown while AppState reports this conversation id as
                        // the current request.
                        if (!AppState.isCurrentRequest(toConvId)) {
                            NotificationHelper.showGroupNotification(getApplicationContext(), toConvId, convAlias, toCountryCode, toAlias, conv_type);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (notiType.equals("3")) {

                    if (AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS) {
                        return;
                    }

                    String senderAlias = remoteMessage.getData().get("sender_name");
                    String senderId = remoteMessage.getData().get("sender");

                    if (TextUtils.isEmpty(senderId)) {
                        showNewNotification("3");
                        return;
                    }
                    Contacts aliasContacts = new Contacts();
                    aliasContacts.sipId = senderId;
                    aliasContacts.alias = senderAlias;
                    // Type "3" sends relationStatus -1 with mode 0 and type "4" sends 1 with mode
                    // 1; type "6" leaves relationStatus at the Contacts default and passes mode 2.
                    aliasContacts.relationStatus = -1;
                    NotificationHelper.showContactNotification(getApplicationContext(), aliasContacts, 0, true);
                } else if (notiType.equals("4")) {

                    if (AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS) {
                        return;
                    }
                    String aliasContact = remoteMessage.getData().get("sender_name");
                    String userId = remoteMessage.getData().get("sender");
                    if (TextUtils.isEmpty(userId)) {
                        showNewNotification("4");
                        return;
                    }
                    Contacts contacts = new Contacts();
                    contacts.sipId = userId;
                    contacts.alias = aliasContact;
                    contacts.relationStatus = 1;

                    NotificationHelper.showContactNotification(getApplicationContext(), contacts, 1, true);
                } else if (notiType.equals("6")) {
                    String aliasContact = remoteMessage.getData().get("alias");
                    String sipId = remoteMessage.getData().get("sip_id");

                    if (TextUtils.isEmpty(sipId)) {
                        showNewNotification("6");
                        return;
                    }
                    Contacts contacts = new Contacts();
                    contacts.sipId = sipId;
                    contacts.alias = aliasContact;

                    NotificationHelper.showContactNotification(getApplicationContext(), contacts, 2, true);
                } else if (notiType.equals("2")) {
                    if (AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS) {
                        return;
                    }
                    String aliasContact = remoteMessage.getData().get("sender_name");
                    String userId = remoteMessage.getData().get("sender");

                    // The call state is updated before the sender is validated, so it runs even
                    // when the sender is empty or null.
                    CallManager.updateCallState(false, userId);

                    if (TextUtils.isEmpty(userId)) {
                        showNewNotification("2");
                        return;
                    }

                    NotificationHelper.showMissedCallNotification(getApplicationContext(), userId, aliasContact, false);
                } else if (notiType.equals("7")) {
                    // no notification for this type

                } else if (notiType.equals("8")) {
                    // notify_payload must be JSON with a non-empty "title"; e.g.
                    // {"title":"A","message":"B"} shows title A, body B, with the single sender as
                    // the list. Invalid JSON throws JSONException and the outer catch drops the
                    // message.
                    String callNotifier = remoteMessage.getData().get("notify_payload");
                    String memberId = remoteMessage.getData().get("sender");
                    String memberAliasId = remoteMessage.getData().get("sender_name");
                    String myId = remoteMessage.getData().get("receiver");
                    String myAliasId = remoteMessage.getData().get("receiver_name");
                    // validate
                    if (TextUtils.isEmpty(callNotifier) || callNotifier == null) {
                        showNewNotification("8");
                        return;
                    }

                    JSONObject payload = new JSONObject(callNotifier);
                    String content2 = "onMessageReceived: " + remoteMessage.getData();
                    String content1 = payload.optString("title", "");
                    String content = payload.optString("message", "");
                    if (TextUtils.isEmpty(content1)) {
                        showNewNotification("8");
                        return;
                    }
                    List<String> senders = new ArrayList<>();
                    senders.add(memberId);
                    CallManager.showSendersNotification(MainApplication.appContext, content1, content, senders, null, "8");
                } else if (notiType.equals("9")) {
                    try {
                        String logContent = "onMessageReceived: " + remoteMessage.getData();
                        String senderList = remoteMessage.getData().get("senders");
                        String totalSender = remoteMessage.getData().get("total_sender");
                        Gson gson = new Gson();
                        // "senders" is parsed as a JSON string array such as ["a","b"];
                        // total_sender is passed on as raw text. Parse or JSON errors in this
                        // branch are caught by its own try, so nothing is shown.
                        List<String> senders = gson.fromJson(senderList, new TypeToken<List<String>>() {}.getType());
                        String logContent2 = "onMessageReceived: " + senders;
                        String callNotifier = remoteMessage.getData().get("notify_payload");
                        // validate
                        if (TextUtils.isEmpty(callNotifier) || callNotifier == null) {
                            showNewNotification("9");
                            return;
                        }

                        JSONObject payload = new JSONObject(callNotifier);
                        String subject = payload.optString("title", "");
                        String content = payload.optString("message", "");
                        if (TextUtils.isEmpty(subject)) {
                            showNewNotification("9");
                            return;
                        }
                        CallManager.showSendersNotification(MainApplication.appContext, subject, content, senders, totalSender, "9");
                        // The event is tracked only after the notification call returns normally.
                        SystemUtils.trackEvent(96);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // non-call data messages only fall through to the notification payload while not registered
                if (!notiType.equals("CALL") && AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS) {
                    return;
                }
            }

            // Reached when there is no data payload, for CALL, or for any type that did not return
            // while not registered. It shows something only when both title and body are
            // non-empty, tagged "-1".
            if (remoteMessage.getNotification() != null) {
                String title = remoteMessage.getNotification().getTitle();
                String description = remoteMessage.getNotification().getBody();

                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
                    NotificationHelper.showTypedNotification(getApplicationContext(), title, description, "-1", true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs asynchronously: the result arrives in the Task completion listener. On success the
     * token is stored only if it differs, then sent to the server every time, even when unchanged.
     * On failure it logs, counts a SERVICE_NOT_AVAILABLE IOException, and resends any stored
     * token.
     */
    public static void fetchToken(TokenListener listener) {
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        task.getException();
                        Logger.logInfo("ServiceFirebase", "Firebase Message Get Token", "Failed - " + task.getException(), AppState.sessionId, null);
                        if (task.getException() != null) {
                            Logger.logInfo("ServiceFirebase", "Firebase Message Get Token", "Failed: " + task.getException().getMessage(), AppState.sessionId, null);
                        }
                        Exception exception = task.getException();
                        // Objects.equals tolerates a null exception message, and instanceof is
                        // false for a null exception, so neither check can throw here.
                        if (exception instanceof IOException && Objects.equals(exception.getMessage(), "SERVICE_NOT_AVAILABLE")) {
                            SystemUtils.trackEventValue(53, -1);
                        }

                        // This try keeps a failure in settings access or the resend from escaping
                        // the completion callback.
                        try {
                            String tmpToken = AppHelper.getSettings().getFirebaseToken();
                            if (!StringUtils.isEmpty(tmpToken)) {
                                Logger.logInfo("e.i.a.k.n7.b0", "Firebase Message Get Token", "send token to server when failed: " + tmpToken, AppState.sessionId, null);
                                StartupSync.sendTokenToServer(tmpToken);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return;
                    }

                    String token = task.getResult();
                    String currentToken = AppHelper.getSettings().getFirebaseToken();

                    // Objects.equals also covers a null stored token, which counts as different
                    // and is overwritten.
                    if (!Objects.equals(currentToken, token)) {
                        AppHelper.getSettings().setFirebaseToken(token);
                    }
                    StartupSync.sendTokenToServer(token);
                }
            });
    }

    public interface TokenListener {
    }

    /**
     * This is the fallback used when a payload lacks required fields: generic resource strings,
     * with contactType passed as the type tag so each source type is still told apart.
     */
    public final void showNewNotification(String contactType) {
        String telNo = getApplicationContext().getResources().getString(R.string.new_notification);
        String telNo_msg = getApplicationContext().getResources().getString(R.string.new_notification_description);
        NotificationHelper.showTypedNotification(getApplicationContext(), telNo, telNo_msg, contactType, true);
    }

    /**
     * Wraps the deletion in a Single run on the io scheduler and adds the subscription to
     * CallManager.getDisposables(). The map returns true as soon as the deletion task is started,
     * so the subscriber does not wait for it; the outcome is only logged by the task listener. The
     * error handler sees only exceptions thrown while starting the call.
     */
    public static void deleteToken() {
        CallManager.getDisposables().add(Single.just(true)
            .map(unused -> {
                FirebaseMessaging.getInstance().deleteToken()
                    .addOnCompleteListener(task -> {
                        Logger.logInfo("ServiceFirebase", "Firebase Message Delete Token", task.isSuccessful() ? "Successfully" : "Failed", AppState.sessionId, null);
                    });
                return true;
            })
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.trampoline())
            .subscribe(unused -> {}, error -> {
                Logger.logInfo("ServiceFirebase", "Firebase Message Delete Token", "Failed: " + error.getMessage(), AppState.sessionId, null);
            }));
    }
}
