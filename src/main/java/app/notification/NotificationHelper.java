/*
 * Builds, posts, updates and cancels the app's notifications for calls, chat messages, missed
 * calls and contact events, posting every one through postNotification. Most message paths send a
 * bundle through Preconditions.sendNotificationEvent, post a notification built from a
 * BaseNotification made by a notification2 factory, or do both. Both call builders store the
 * activity intent in callIntent, and buildInCallNotification keeps its builder in callBuilder. The
 * update methods therefore act only after that build, and stop once stopCallNotification clears
 * callBuilder. Cancel helpers map caller ids to posted ids by fixed offsets, and chat
 * notifications share one group with a single summary.
 */
package app.notification;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.service.ServiceControl;
import com.galdarel.messenger.service.VibrationService;
import com.galdarel.messenger.ui.calling.CallingActivity;
import com.galdarel.messenger.ui.customview.localNotification.AutoAddFriendNotificationData;
import com.galdarel.messenger.ui.customview.localNotification.JoinedNotificationData;
import com.galdarel.messenger.ui.customview.localNotification.MessageNotificationData;
import com.galdarel.messenger.ui.customview.localNotification.MissCallNotificationData;
import com.galdarel.messenger.ui.customview.localNotification.SuggestContactsNotificationData;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.videoCall.VideoCallActivity;

import app.database.AppHelper;
import app.database.MessageDao;
import app.notification2.BaseNotification;
import app.notification2.ChatNotification;
import app.notification2.ContactNotification;
import app.notification2.FriendRequestNotification;
import app.notification2.InCallNotification;
import app.notification2.IncomingCallNotification;
import app.notification2.MessageNotification;
import app.notification2.ConversationMessageNotification;
import app.notification2.SuggestContactsNotification;
import app.notification2.MissedCallNotification;
import app.notification2.ContactMissedCallNotification;
import app.notification2.NewContactNotification;
import app.sync.CallManager;
import app.util.AppState;
import app.util.Preconditions;
import app.ui.util.DeviceUtils;
import app.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static, and the two public fields hold the state of one current call, shared by
 * the build, update and stop methods.
 */
public class NotificationHelper {
    /**
     * Builder of the ongoing in-call notification, kept so later updates can change its text,
     * views and tap intent and rebuild it. Only buildInCallNotification sets it,
     * stopCallNotification resets it to null, and every update method returns early while it is
     * null.
     */
    @SuppressLint("StaticFieldLeak")
    public static NotificationCompat.Builder callBuilder;
    /**
     * Activity intent the call notification opens, either CallingActivity or VideoCallActivity.
     * The update methods rewrite its extras, and because request code 0 and FLAG_UPDATE_CURRENT
     * are used throughout, each rebuilt PendingIntent replaces the extras of the earlier one.
     */
    public static Intent callIntent;

    /**
     * Posts a BaseNotification as a silent, message-category notification under its own
     * notificationId. Html.fromHtml(...).toString() strips any markup in the title and subtitle to
     * plain text. setAutoCancel(false) keeps the notification in the shade after a tap, and flags
     * feeds the badge count through setNumber.
     */
    public static void showNotification(Context context, BaseNotification notificationObject) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationObject.notificationChannel);

        String title = Html.fromHtml(notificationObject.title, Html.FROM_HTML_MODE_LEGACY).toString();
        String subtitle = Html.fromHtml(notificationObject.subtitle, Html.FROM_HTML_MODE_LEGACY).toString();

        // setSilent(true) asks for the post to make no sound or vibration even though
        // DEFAULT_VIBRATE and DEFAULT_LIGHTS are requested. The one-element vibration pattern
        // means zero delay and no vibration segment.
        builder.setStyle(notificationObject.style)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setSmallIcon(notificationObject.smallIcon)
                .setLargeIcon(notificationObject.largeIcon)
                .setContentIntent(notificationObject.contentIntent)
                .setNumber(notificationObject.flags)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setLights(ContextCompat.getColor(context, R.color.colorAccent), 500, 500)
                .setSubText(notificationObject.summaryText)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setPriority(notificationObject.priority)
                .setAutoCancel(false)
                .setVibrate(new long[]{0L})
                .setSilent(true)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        Notification notification = builder.build();

        postNotification(context, notificationObject.notificationId, notification);
    }

    /**
     * Posts the ringing-call notification under the shared call id and returns it. Below Android
     * 12 it uses a custom layout with icon buttons; from Android 12 on it uses two plain text
     * actions. A full-screen intent is set so the call screen can open directly. It replaces
     * callIntent but leaves callBuilder untouched, so the update methods do nothing until
     * buildInCallNotification runs.
     */
    public static Notification buildIncomingCallNotification(Context context, String hashCode, Contacts adminContact,
                                                             List<Contacts> receivers, int callMode, int callAction) {
        BaseNotification incomingCallNotification = IncomingCallNotification.create(context, adminContact,
                receivers, callMode, callAction);

        // The decline and accept clicks are wired into this RemoteViews in every case, but it is
        // only attached to the notification below Android 12 (see the branch further down).
        RemoteViews remoteViews = new RemoteViews("com.galdarel.messenger", R.layout.custom_notification);
        remoteViews.setTextViewText(R.id.tv_content_title, Html.fromHtml(incomingCallNotification.title,
                Html.FROM_HTML_MODE_LEGACY));
        remoteViews.setTextViewText(R.id.tv_content_text, Html.fromHtml(incomingCallNotification.subtitle,
                Html.FROM_HTML_MODE_LEGACY));
        remoteViews.setImageViewBitmap(R.id.iv_big_icon, incomingCallNotification.largeIcon);
        remoteViews.setImageViewResource(R.id.iv_app_icon, incomingCallNotification.smallIcon);
        // Shows the accept/decline row of the layout for this incoming-call use.
        remoteViews.setViewVisibility(R.id.ll_action, View.VISIBLE);

        // 1, 2: audio calls; 3, 4: video calls
        switch (callMode) {
            // callMode must be 1 to 4. Any other value matches neither case, so callIntent keeps
            // an earlier call's intent, or is still null on first use, in which case putExtras
            // below throws.
            case 1:
            case 2:
                callIntent = new Intent(context, CallingActivity.class);
                remoteViews.setImageViewResource(R.id.iv_accept, R.drawable.ic_white_call);
                break;
            case 3:
            case 4:
                callIntent = new Intent(context, VideoCallActivity.class);
                remoteViews.setImageViewResource(R.id.iv_accept, R.drawable.ic_white_video);
                break;
        }

        // These extra keys must match exactly here, in buildInCallNotification and in the update
        // methods that overwrite single keys. The last extra starts as an empty HashMap that
        // updateCallExtras later replaces.
        Bundle bundle = new Bundle();
        bundle.putBoolean("VJALQ", true);
        bundle.putString("KAOVM", hashCode);
        bundle.putParcelable("IDBPM", adminContact);
        bundle.putInt("CVMNM", callMode);
        bundle.putInt("BVZYI", callAction);
        // The cast needs receivers to be an ArrayList at run time; any other List implementation
        // throws ClassCastException here.
        bundle.putParcelableArrayList("CDEEO", (ArrayList<? extends Parcelable>) receivers);
        bundle.putSerializable("FFMGEIPXEQ", new HashMap<String, List<String>>());
        callIntent.putExtras(bundle);

        PendingIntent pendingIntentDialing;
        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added. FLAG_UPDATE_CURRENT in both branches makes an existing PendingIntent for an equal
        // intent take the new extras instead of keeping data from an earlier call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingIntentDialing = PendingIntent.getActivity(context, 0, callIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            pendingIntentDialing = PendingIntent.getActivity(context, 0, callIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Decline is sent to the ServiceControl service with the hang-up action, so tapping it
        // does not open a screen.
        Intent btnHangupIntent = new Intent(context, ServiceControl.class);
        btnHangupIntent.setAction("com.galdarel.messenger.service.handlers.action.CALL_HANGUP");

        PendingIntent pendingIntentHangup;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingIntentHangup = PendingIntent.getService(context, 0, btnHangupIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            pendingIntentHangup = PendingIntent.getService(context, 0, btnHangupIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_decline, pendingIntentHangup);

        // The accept flag and action are added to a clone so that callIntent, which is reused as
        // the tap and full-screen intent and by the update methods, carries neither. The action
        // also makes this intent differ from callIntent under Intent.filterEquals, so the two
        // PendingIntents with request code 0 stay separate instead of one overwriting the other.
        Intent btnPickUpIntent = (Intent) callIntent.clone();
        // getExtras returns a copy, so the changed bundle has to be written back with putExtras.
        // It is non-null here because callIntent received extras above.
        Bundle pickUpBundle = btnPickUpIntent.getExtras();
        pickUpBundle.putBoolean("GMAFLUWNXO", true);
        btnPickUpIntent.putExtras(pickUpBundle);
        btnPickUpIntent.setAction("com.galdarel.messenger.service.handlers.action.CALL_ACCEPT");

        PendingIntent pendingIntentPickup;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingIntentPickup = PendingIntent.getActivity(context, 0, btnPickUpIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            pendingIntentPickup = PendingIntent.getActivity(context, 0, btnPickUpIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.iv_accept, pendingIntentPickup);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, incomingCallNotification.notificationChannel);

        // From Android 12 the custom view is skipped, and the accept and decline pending intents
        // become standard actions with text labels. Older releases show the RemoteViews with its
        // own icon buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String accept = context.getString(R.string.btn_accecpt_request);
            String cancel = context.getString(R.string.decline);
            builder.addAction(new NotificationCompat.Action(null, accept, pendingIntentPickup));
            builder.addAction(new NotificationCompat.Action(null, cancel, pendingIntentHangup));
        } else {
            builder.setCustomContentView(remoteViews);
        }

        // DEFAULT_ALL requests the default sound, vibration and lights, and CATEGORY_CALL marks
        // the notification as a call. setOngoing keeps it from being swiped away. The full-screen
        // intent reuses the dialing PendingIntent, which lets the system open the call screen
        // directly instead of showing a heads-up.
        builder.setContentTitle(Html.fromHtml(incomingCallNotification.title,
                        Html.FROM_HTML_MODE_LEGACY))
                .setContentText(Html.fromHtml(incomingCallNotification.subtitle,
                        Html.FROM_HTML_MODE_LEGACY))
                .setSmallIcon(incomingCallNotification.smallIcon)
                .setContentIntent(pendingIntentDialing)
                .setNumber(incomingCallNotification.flags)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSubText(incomingCallNotification.summaryText)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(incomingCallNotification.priority)
                .setAutoCancel(true)
                .setOngoing(true)
                .setVibrate(null)
                .setFullScreenIntent(pendingIntentDialing, true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        Notification notification = builder.build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // All call notifications use this one id. The in-call notification reuses it, so building
        // that one replaces this ringing notification; stopCallNotification and
        // getCallNotificationId also look for this id.
        postNotification(context, 123878591, notification);

        // adminContact must be non-null by this point, since its sipId is read for the log and it
        // was already put into the extras.
        Logger.logInfo("e.i.a.j.a", "Call Info", "show notification incoming call"
                , adminContact.sipId, AppState.sessionId);

        return notification;
    }

    /**
     * Posts the ongoing in-call notification and keeps its builder in callBuilder for the update
     * methods. hashCode and adminContact go only into the extras; the visible text comes from
     * InCallNotification, built from the receivers. It uses the expanded custom layout below
     * Android 12, the standard template from 12 on, and no action buttons.
     */
    public static Notification buildInCallNotification(Context context, String hashCode, Contacts adminContact,
                                                       List<Contacts> receivers, int callMode, int callAction) {
        BaseNotification inCallNotification = InCallNotification.create(context, receivers, callMode, callAction);

        // 1, 2: audio calls; 3, 4: video calls
        switch (callMode) {
            // As in the incoming notification, callMode must be 1 to 4, or callIntent is not
            // replaced.
            case 1:
            case 2:
                callIntent = new Intent(context, CallingActivity.class);
                break;
            case 3:
            case 4:
                callIntent = new Intent(context, VideoCallActivity.class);
                break;
        }

        // These are the same extras as the incoming notification, so the call screen gets
        // identical data whichever notification opened it. updateCallState, updateCallContact,
        // updateCallExtras and updateCallContacts later overwrite single keys.
        Bundle bundle = new Bundle();
        bundle.putBoolean("VJALQ", true);
        bundle.putString("KAOVM", hashCode);
        bundle.putParcelable("IDBPM", adminContact);
        bundle.putInt("CVMNM", callMode);
        bundle.putInt("BVZYI", callAction);
        bundle.putParcelableArrayList("CDEEO", (ArrayList<? extends Parcelable>) receivers);
        bundle.putSerializable("FFMGEIPXEQ", new HashMap<String, List<String>>());
        callIntent.putExtras(bundle);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingIntent = PendingIntent.getActivity(context, 0, callIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            pendingIntent = PendingIntent.getActivity(context, 0, callIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteViews = new RemoteViews("com.galdarel.messenger", R.layout.custom_notification_expanded);
        remoteViews.setTextViewText(R.id.tv_content_title, Html.fromHtml(inCallNotification.title,
                Html.FROM_HTML_MODE_LEGACY));
        remoteViews.setTextViewText(R.id.tv_content_text, Html.fromHtml(inCallNotification.subtitle,
                Html.FROM_HTML_MODE_LEGACY));
        remoteViews.setImageViewBitmap(R.id.iv_big_icon, inCallNotification.largeIcon);
        remoteViews.setImageViewResource(R.id.iv_app_icon, inCallNotification.smallIcon);

        // The builder is kept in the static field so later updates can edit and repost it. On
        // Android 12 and up no custom view is set, so the update methods find getContentView()
        // null there and work on the builder's own title and text instead.
        callBuilder = new NotificationCompat.Builder(context, inCallNotification.notificationChannel);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            callBuilder.setCustomContentView(remoteViews);
        }

        // setTimeoutAfter(60000L) asks the system to cancel the notification one minute after it
        // is posted.
        callBuilder.setContentTitle(Html.fromHtml(inCallNotification.title, Html.FROM_HTML_MODE_LEGACY))
                .setContentText(Html.fromHtml(inCallNotification.subtitle, Html.FROM_HTML_MODE_LEGACY))
                .setSmallIcon(inCallNotification.smallIcon)
                .setLargeIcon(inCallNotification.largeIcon)
                .setContentIntent(pendingIntent)
                .setNumber(inCallNotification.flags)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSubText(inCallNotification.summaryText)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(inCallNotification.priority)
                .setAutoCancel(true)
                .setTimeoutAfter(60000L)
                .setOngoing(true)
                .setVibrate(null)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // mActions is a restricted field of the builder; clearing it leaves the in-call
        // notification with no action buttons.
        callBuilder.mActions.clear();

        Notification notification = callBuilder.build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        postNotification(context, 123878591, notification);

        return notification;
    }

    /**
     * Cancels the active notifications that fall in one id band, checking each one separately.
     */
    public static void cancelCallNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
        for (StatusBarNotification statusBarNotification : activeNotifications) {
            int notificationId = statusBarNotification.getId();
            // Integer division picks the band. For example, 250000 / 200000 = 1, so that id is
            // cancelled, while 100005 gives 0, 400007 gives 2 and the call id 123878591 gives 619,
            // so those stay.
            int group = notificationId / 200000;
            if (group == 1)
                NotificationManagerCompat.from(context).cancel(statusBarNotification.getId());
        }
    }

    /**
     * Cancels the notification at group + 500000, so group 3 cancels id 500003. Cancelling an id
     * that is not showing does nothing.
     */
    public static void cancelOffsetNotification(Context context, int group) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        notificationManager.cancel(group + 500000);
    }

    /**
     * Message notifications sit at notificationId + 400000, so 7 cancels id 400007.
     */
    public static void cancelMessageNotification(Context context, int notificationId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        notificationManager.cancel(notificationId + 400000);
    }

    /**
     * Cancels one chat notification at id location + 100000 (location 5 gives 100005). The count
     * covers every active notification in the shared group, the summary included, so it decides
     * whether the summary must go as well. Otherwise only the single notification is cancelled,
     * and the summary stays for the remaining members.
     */
    public static void cancelGroupNotification(Context context, int location) {
        int group = location + 100000;

        NotificationManagerCompat notifyMgr = NotificationManagerCompat.from(context);
        int groupCount = 0;
        int notifyId = 0;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
        for (StatusBarNotification statusBarNotification : activeNotifications) {
            String groupKey = statusBarNotification.getGroupKey();
            // The system builds the group key from the user, the package and the group name, which
            // is why contains is used instead of equals.
            if (groupKey.contains("SIGNET_NOTIFICATION_GROUP")) {
                groupCount++;
                // notifyId serves as a flag: it becomes positive only when the notification being
                // cancelled is itself still showing.
                if (statusBarNotification.getId() == group) {
                    notifyId++;
                }
            }
        }
        // the summary plus this one notification remain: drop the whole group
        if (groupCount == 2 && notifyId > 0)
            notificationManager.cancel(1241761595);
        else notifyMgr.cancel(group);
    }

    /**
     * Removes every notification this app has posted, including the call notification and the
     * group summary, without touching callBuilder or callIntent.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    // Names other callers use for the two methods above.
    public static void cancelNotification(Context context, int location) {
        cancelGroupNotification(context, location);
    }

    public static void cancelAll(Context context) {
        cancelAllNotifications(context);
    }

    /**
     * Runs only when both the app setting and canShowNotifications allow it. It sends event 97
     * with an in-app payload carrying the caller's sipId, large icon and group flag, then posts
     * the same ContactMissedCallNotification to the shade and refreshes. Any exception is printed
     * and dropped, so the caller never sees it.
     */
    public static void showMissedCallNotification(Context context, String fromSipId, String content, boolean isGroup) {
        try {
            boolean enabled = AppHelper.getSettings().isNotificationEnabled();
            if (enabled && canShowNotifications(context)) {
                BaseNotification missedCallNotification = ContactMissedCallNotification.create(context,
                        fromSipId, content, isGroup);
                Bundle bundle = new Bundle();
                // This key carries "2" here. The other event senders in this class put 1, 8, 9 and
                // 10 under it, each with a payload key of its own.
                bundle.putString("D2Y1K", 2 + "");
                // The notification's subtitle, not its title, is sent as the event title.
                bundle.putString("title", missedCallNotification.subtitle);
                bundle.putString("message", context.getString(R.string.local_missed_call));
                bundle.putParcelable("miss_call_payload", new MissCallNotificationData(fromSipId,
                        missedCallNotification.largeIcon, isGroup));
                Preconditions.sendNotificationEvent(97, bundle);
                showNotification(context, missedCallNotification);
                Preconditions.refreshNotifications(context);
                Logger.logInfo("e.i.a.j.a", "Call Info",
                        "show notification miss call", fromSipId, AppState.sessionId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an in-app event for one incoming message; unlike the other show methods it never posts
     * a notification itself. On tablets it returns when unreadTotal is 0, the current conversation
     * id is below 0 and location is not shared. A failed or empty contact lookup ends the method,
     * and so does an active call.
     */
    public static void showMessageNotification(Context context, Conversation conversation, Object objMessage) {
        if (DeviceUtils.isTablet(context)) {
            if (AppState.unreadTotal == 0 &&
                    AppState.currentConversation.id < 0 &&
                    !AppState.isLocationShared) {
                return;
            }
        }
        boolean enabled = AppHelper.getSettings().isNotificationEnabled();
        if (enabled && canShowNotifications(context)) {
            // only notify once the conversation's time is set and has been reached
            if (conversation.timeOffNotification == 0
                    || AppState.getNetworkTime() < conversation.timeOffNotification) {
                return;
            }
            // If objMessage is not a Messages, this empty Messages stays in place, so the author
            // lookup below runs with the author of a fresh Messages.
            Messages message = new Messages();
            if (objMessage instanceof Messages) {
                message = (Messages) objMessage;
            }
            Contacts contacts = null;
            try {
                // For type 10 there is no store lookup: a Contacts is built from the
                // conversation's identity and alias.
                if (conversation.type == 10) {
                    contacts = new Contacts();
                    contacts.sipId = conversation.identity;
                    contacts.alias = conversation.alias;
                } else {
                    contacts = ((MessageDao) AppHelper.getStore()).getContactBySipId(message.author);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is also reached when the lookup threw, since contacts stays null after the
            // catch.
            if (contacts == null) {
                return;
            }
            if (!CallManager.isCallActive(context)) {
                BaseNotification msgNoti = ConversationMessageNotification.create(context, conversation,
                        contacts, objMessage, true, true);
                // The factory's showWhen gates the event; when it is false the method ends without
                // sending anything.
                if (msgNoti.showWhen) {
                    String title = Html.fromHtml(msgNoti.boldName,
                            Html.FROM_HTML_MODE_LEGACY).toString();
                    String messageContent = Html.fromHtml(msgNoti.contentText,
                            Html.FROM_HTML_MODE_LEGACY).toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("D2Y1K", 1 + "");
                    bundle.putString("title", title);
                    bundle.putString("message", messageContent);
                    bundle.putParcelable("message_notification_payload",
                            new MessageNotificationData(conversation,
                            contacts, msgNoti.senderName));
                    Preconditions.sendNotificationEvent(97, bundle);
                }
            }
        }
    }

    /**
     * Posts a FriendRequestNotification for the contact in the given state. It checks only the app
     * setting, not canShowNotifications, and prints and drops any exception.
     */
    public static void showContactNotification(Context context, Contacts contacts,
                                               int state, boolean showBadge) {
        try {
            boolean enabled = AppHelper.getSettings().isNotificationEnabled();
            if (enabled) {
                BaseNotification baseNotification = FriendRequestNotification.create(context,
                        contacts, state, showBadge);

                showNotification(context, baseNotification);
                Preconditions.refreshNotifications(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends event 97 for newly joined phone-book friends, using the first list entry, the
     * notification's channelId and the list size. The list must be non-empty, or get(0) throws;
     * when called from showPhoneBookFriendsNotification, that exception is caught and printed
     * there.
     */
    public static void showJoinedNotification(Context context, BaseNotification baseNotification,
                                              List<PhoneBookFriends> phoneBookFriendsList) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                baseNotification.notificationChannel);

        String title = Html.fromHtml(baseNotification.title, Html.FROM_HTML_MODE_LEGACY).toString();
        String content = Html.fromHtml(baseNotification.subtitle, Html.FROM_HTML_MODE_LEGACY).toString();

        Bundle bundle = new Bundle();
        bundle.putString("D2Y1K", 10 + "");
        bundle.putString("title", title);
        bundle.putString("message", content);
        bundle.putParcelable("joined_notification_payload",
                new JoinedNotificationData(phoneBookFriendsList.get(0),
                        baseNotification.channelId, phoneBookFriendsList.size()));
        Preconditions.sendNotificationEvent(97, bundle);
    }

    /**
     * Gated by both the setting and canShowNotifications. It builds a NewContactNotification from
     * the friends and total, and hands it to showJoinedNotification, which sends an event rather
     * than posting.
     */
    public static void showPhoneBookFriendsNotification(Context mContext, List<PhoneBookFriends>
            phoneBookFriendsList, int total) {
        try {
            boolean enabled = AppHelper.getSettings().isNotificationEnabled();
            if (enabled && canShowNotifications(mContext)) {
                BaseNotification newContactNotification = NewContactNotification.create(mContext
                        , phoneBookFriendsList, total);
                showJoinedNotification(mContext, newContactNotification, phoneBookFriendsList);
                Preconditions.refreshNotifications(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the call notification and clears callBuilder, so every update method does nothing
     * until the next buildInCallNotification, then stops VibrationService.
     */
    public static void stopCallNotification(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(123878591);
        notificationManager.cancel(123878591);
        callBuilder = null;
        Intent intent = new Intent(context, VibrationService.class);
        context.stopService(intent);
    }

    /**
     * For types "8", "6" and "9" with no call active, it may post a MissedCallNotification that
     * times out after 3000 ms. Whatever the type or call state, it then posts a
     * MessageNotification through showNotification and refreshes, so those three types can produce
     * both. Only the app setting is checked, not canShowNotifications, and messageType must be
     * non-null.
     */
    public static void showTypedNotification(Context context, String title, String body,
                                             String messageType, boolean showBadge) {

        boolean enabled = AppHelper.getSettings().isNotificationEnabled();
        if (enabled) {
            if (!CallManager.isCallActive(context)) {
                if (messageType.equals("8") ||
                        messageType.equals("6") ||
                        messageType.equals("9")) {
                    BaseNotification baseNotification = MissedCallNotification.create(context,
                            title, body, messageType, showBadge);
                    // showWhen decides only whether this short-lived notification is posted; the
                    // MessageNotification below does not depend on it.
                    if (baseNotification.showWhen) {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                context, baseNotification.notificationChannel);

                        String notificationTitle = Html.fromHtml(baseNotification.title,
                                Html.FROM_HTML_MODE_LEGACY).toString();
                        String content = Html.fromHtml(baseNotification.subtitle,
                                Html.FROM_HTML_MODE_LEGACY).toString();

                        // The lights blink 1000 ms on and 1000 ms off, setAutoCancel removes the
                        // notification on tap, and setTimeoutAfter(3000) has the system remove it
                        // three seconds after posting.
                        builder.setStyle(baseNotification.style)
                                .setContentTitle(notificationTitle)
                                .setSmallIcon(baseNotification.smallIcon)
                                .setLargeIcon(baseNotification.largeIcon)
                                .setContentIntent(baseNotification.contentIntent)
                                .setNumber(baseNotification.flags)
                                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                                .setLights(ContextCompat.getColor(context, R.color.colorAccent), 1000, 1000)
                                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                                .setPriority(baseNotification.priority)
                                .setAutoCancel(true)
                                .setVibrate(new long[]{0L})
                                .setTimeoutAfter(3000)
                                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

                        Notification notification = builder.build();

                        postNotification(context, baseNotification.notificationId, notification);
                    }
                }
            }
            BaseNotification baseNotification = MessageNotification.create(context, title,
                    body, messageType, new Contacts());
            showNotification(context, baseNotification);
            Preconditions.refreshNotifications(context);
        }
    }

    /**
     * Posts one chat notification into the shared group, posting the group summary first when none
     * is showing, so the summary always comes before its first member. The title parameter is then
     * overwritten with the plain-text title from ChatNotification.
     */
    public static void showGroupNotification(Context context, String title, String message,
                                             String messageType, String tempId, int totalNotify) {
        boolean enabled = AppHelper.getSettings().isNotificationEnabled();
        if (!enabled) return;
        BaseNotification chatNotification = ChatNotification.create(context, title,
                message, messageType, tempId, totalNotify);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                chatNotification.notificationChannel);
        title = Html.fromHtml(chatNotification.title, Html.FROM_HTML_MODE_LEGACY).toString();
        String content = Html.fromHtml(chatNotification.subtitle, Html.FROM_HTML_MODE_LEGACY).toString();

        builder.setStyle(chatNotification.style)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(chatNotification.smallIcon)
                .setLargeIcon(chatNotification.largeIcon)
                .setContentIntent(chatNotification.contentIntent)
                .setNumber(chatNotification.flags)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setLights(ContextCompat.getColor(context, R.color.colorAccent), 500, 500)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setPriority(chatNotification.priority)
                .setAutoCancel(false)
                .setVibrate(new long[]{0L})
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setGroup("SIGNET_NOTIFICATION_GROUP");

        // post the group summary once
        Notification findGroupNotification = findActiveNotification(context, 1241761595);
        // The summary is found by its fixed id among the active notifications. If it was
        // cancelled, for instance by cancelGroupNotification, a new one is posted together with
        // the next member.
        if (findGroupNotification == null) {
            // Tapping the summary opens MainActivity with its declared parent stack. The request
            // code is the notificationId of the member being posted.
            Intent resultIntent = new Intent(context, MainActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntentWithParentStack(resultIntent);
            int _id;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                _id = chatNotification.notificationId;
            else _id = chatNotification.notificationId;


            PendingIntent resultPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                resultPendingIntent = stackBuilder.getPendingIntent(_id,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            else resultPendingIntent = stackBuilder.getPendingIntent(_id,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification summaryNotification = new NotificationCompat.Builder(context, chatNotification.notificationChannel)
                    .setContentTitle("Signet")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                    .setLights(ContextCompat.getColor(context, R.color.colorAccent), 500, 500)
                    .setContentIntent(resultPendingIntent)
                    .setGroup("SIGNET_NOTIFICATION_GROUP")
                    .setGroupSummary(true)
                    .build();
            // The summary is posted under the same fixed id that this method checks for and that
            // cancelGroupNotification cancels.
            postNotification(context, 1241761595, summaryNotification);
        }

        Notification notification1 = builder.build();

        postNotification(context, chatNotification.notificationId, notification1);

        Preconditions.refreshNotifications(context);
    }

    /**
     * Rewrites the in-call notification for a new call state and network quality, then reposts it
     * under the call id even if it is no longer showing. State 6 shows the disconnecting text and
     * removes the tap intent, and state 3 shows the ringing text. Every state except 6 also
     * colours the text by network quality and writes the state and quality into callIntent's
     * extras, rebuilding the tap intent.
     */
    @SuppressLint("RestrictedApi")
    public static void updateCallState(Context context, int callState, String networkQuality) {
        if (callBuilder == null) return;
        // getContentView is non-null only below Android 12, where buildInCallNotification set the
        // custom view, so every RemoteViews change here is skipped on newer releases.
        RemoteViews remoteViews = callBuilder.getContentView();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The layout's header is shown while the screen is not interactive and hidden while it is.
        if (!pm.isInteractive() && remoteViews != null)
            remoteViews.setViewVisibility(R.id.ll_header, View.VISIBLE);
        else if (remoteViews != null)
            remoteViews.setViewVisibility(R.id.ll_header, View.GONE);

        if (callState == 6) {
            if (remoteViews != null)
                remoteViews.setTextViewText(R.id.tv_content_text, context.getString(R.string.call_disconnecting));
            callBuilder.setContentText(context.getString(R.string.call_disconnecting));
            callBuilder.setContentIntent(null);
        } else {
            // Only the exact string RECONNECTING_STATE_NORMAL gives the normal text colour; any
            // other value gets the EF6351 colour. networkQuality must be non-null.
            if (networkQuality.equals("RECONNECTING_STATE_NORMAL")) {
                if (remoteViews != null)
                    remoteViews.setTextColor(R.id.tv_content_text, ContextCompat.getColor(context, R.color.setting_item_text_color));
            } else if (remoteViews != null)
                remoteViews.setTextColor(R.id.tv_content_text, ContextCompat.getColor(context, R.color.EF6351));

            if (callState == 3) {
                if (remoteViews != null)
                    remoteViews.setTextViewText(R.id.tv_content_text, context.getString(R.string.calling_ringing));
                callBuilder.setContentText(context.getString(R.string.calling_ringing));
                // The null tap intent set here is replaced a few lines below whenever callIntent
                // has extras.
                callBuilder.setContentIntent(null);
            }
            if (callIntent != null) {
                Bundle bundle = callIntent.getExtras();
                if (bundle != null) {
                    // The state overwrites the extra key that the build methods filled from
                    // callAction. The quality goes under a key the build methods do not set.
                    bundle.putInt("BVZYI", callState);
                    bundle.putString("GIHOG", networkQuality);
                    callIntent.putExtras(bundle);

                    PendingIntent pendingIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        pendingIntent = PendingIntent.getActivity(context, 0, callIntent,
                                0 | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    else
                        pendingIntent = PendingIntent.getActivity(context, 0,
                                callIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    callBuilder.setContentIntent(pendingIntent);
                }
            }
        }

        // Forces the in-call channel id on every repost, whatever channel the builder started
        // with.
        callBuilder.setChannelId("signet_in_call");
        Notification notification2 = callBuilder.build();
        NotificationManagerCompat notificationManager2 = NotificationManagerCompat.from(context);
        postNotification(context, 123878591, notification2);
    }

    /**
     * A shortcut for a state change with normal network quality, so the text keeps the normal
     * colour.
     */
    public static void updateCallStateNormal(Context context, int callState) {
        updateCallState(context, callState, "RECONNECTING_STATE_NORMAL");
    }

    /**
     * Replaces the admin contact and call mode in callIntent's extras and rebuilds the tap intent;
     * the visible text is unchanged. Unlike updateCallState, it reposts only when
     * getCallNotificationId finds the call notification still active, so a dismissed notification
     * is not brought back.
     */
    public static void updateCallContact(Context context, Contacts contact, int mode) {
        if (callBuilder == null) {
            return;
        }
        if (callIntent != null) {
            Bundle bundle = callIntent.getExtras();
            if (bundle != null) {
                bundle.putParcelable("IDBPM", contact);
                bundle.putInt("CVMNM", mode);
                callIntent.putExtras(bundle);

                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    pendingIntent = PendingIntent.getActivity(context, 0, callIntent,
                            0 | PendingIntent.FLAG_IMMUTABLE |
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                else pendingIntent = PendingIntent.getActivity(context, 0, callIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                callBuilder.setContentIntent(pendingIntent);
            }
        }

        Notification notification1 = callBuilder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        int callId = getCallNotificationId(context);
        if (callId > -1) {
            postNotification(context, callId, notification1);
        }
    }

    /**
     * Stores the given map under the extra that the build methods start as an empty HashMap,
     * rebuilds the tap intent, and reposts only while the call notification is active.
     */
    public static void updateCallExtras(Context context, HashMap<String, List<String>> extras) {
        if (callBuilder == null) {
            return;
        }
        if (callIntent != null) {
            Bundle bundle = callIntent.getExtras();
            if (bundle != null) {
                bundle.putSerializable("FFMGEIPXEQ", extras);
                callIntent.putExtras(bundle);
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    pendingIntent = PendingIntent.getActivity(context, 0, callIntent,
                            0 | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                else
                    pendingIntent = PendingIntent.getActivity(context, 0, callIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                callBuilder.setContentIntent(pendingIntent);
            }
        }
        Notification notification1 = callBuilder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        int callId = getCallNotificationId(context);
        if (callId > -1) {
            postNotification(context, callId, notification1);
        }
    }

    /**
     * Replaces the receiver list in the extras, then retitles the notification and reposts it only
     * while it is active. Below Android 12 the title goes into the custom view; otherwise it goes
     * into the builder's content title. contacts must be an ArrayList at run time for the cast.
     */
    @SuppressLint("RestrictedApi")
    public static void updateCallContacts(Context context, List<Contacts> contacts) {
        if (callBuilder == null) {
            return;
        }
        if (callIntent != null) {
            Bundle bundle = callIntent.getExtras();
            if (bundle != null) {
                bundle.putParcelableArrayList("CDEEO", (ArrayList<? extends Parcelable>) contacts);
                callIntent.putExtras(bundle);

                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    pendingIntent = PendingIntent.getActivity(context, 0, callIntent,
                            0 | PendingIntent.FLAG_IMMUTABLE |
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                else
                    pendingIntent = PendingIntent.getActivity(context, 0, callIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                callBuilder.setContentIntent(pendingIntent);
            }
        }
        RemoteViews remoteViews = callBuilder.getContentView();
        String title;
        if (contacts.size() == 1) {
            // One contact gives its alias in bold, for example <strong>Ann</strong>. Any other
            // count, including zero, takes the else branch and uses the group-call string.
            title = String.format("<strong>%s</strong>", contacts.get(0).getAlias());
        } else {
            title = context.getString(R.string.call_group);
        }
        if (remoteViews != null) {
            remoteViews.setTextViewText(R.id.tv_content_title, Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
        } else {
            callBuilder.setContentTitle(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
        }
        Notification notification1 = callBuilder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        int callId = getCallNotificationId(context);
        if (callId > -1) {
            postNotification(context, callId, notification1);
        }
    }

    /**
     * Always reposts under the call id, moves the notification to the in-call channel and drops
     * any actions, even when text is empty.
     */
    @SuppressLint("RestrictedApi")
    public static void updateInCallText(Context context, String text) {
        if (callBuilder == null) {
            return;
        }

        RemoteViews remoteViews = callBuilder.getContentView();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!pm.isInteractive() && remoteViews != null)
            remoteViews.setViewVisibility(R.id.ll_header, View.VISIBLE);
        else if (remoteViews != null) remoteViews.setViewVisibility(R.id.ll_header, View.GONE);

        // The shown text is the in_call string, then text, then a closing parenthesis; for a text
        // of 01:23 that is in_call + "01:23)". Empty text keeps the current line.
        if (!text.isEmpty()) {
            callBuilder.setContentText(context.getString(R.string.in_call) + text + ")");
            if (remoteViews != null)
                remoteViews.setTextViewText(R.id.tv_content_text, context.getString(R.string.in_call) + text + ")");
            else
                callBuilder.setContentText(context.getString(R.string.in_call) + text + ")");
        }
        callBuilder.setChannelId("signet_in_call");
        callBuilder.mActions.clear();
        Notification notification = callBuilder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        postNotification(context, 123878591, notification);
    }

    /**
     * Type 9 is used both for the in-app event and for the MessageNotification. The event is sent
     * only when no call is active and the ContactNotification's showWhen is set. The
     * MessageNotification is posted whenever the setting and canShowNotifications allow, and any
     * exception is printed and dropped.
     */
    public static void showAutoAddFriendNotification(Context context, Contacts contacts,
                                                     String title, String content, boolean showBadge,
                                                     List<String> imageAliases, List<String> imageUrls) {
        try {
            boolean enabled = AppHelper.getSettings().isNotificationEnabled();
            if (!enabled || !canShowNotifications(context))
                return;
            int messageType = 9;
            if (!CallManager.isCallActive(context)) {
                BaseNotification autoAddFriendNotification = ContactNotification.create(context,
                        contacts, title, content, showBadge);
                if (autoAddFriendNotification.showWhen) {
                    Bundle bundle = new Bundle();
                    bundle.putString("D2Y1K", messageType + "");
                    bundle.putString("title", title);
                    bundle.putString("message", content);
                    bundle.putParcelable("auto_add_friend_notification_payload", new AutoAddFriendNotificationData(contacts, title, imageAliases, imageUrls));
                    Preconditions.sendNotificationEvent(97, bundle);
                }
            }

            String fromSipId = contacts.sipId;
            BaseNotification baseNotification = MessageNotification.create(context, title,
                    content, messageType + "", contacts);
            showNotification(context, baseNotification);

            Preconditions.refreshNotifications(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event always carries type "8", while the posted MessageNotification uses the messageType
     * argument. Only building and sending the event sit inside a try, so an exception from either
     * create call reaches the caller. contacts must be non-null, because its sipId is read first.
     */
    public static void showSuggestContactsNotification(Context context, String title, String content, String messageType, Contacts contacts, boolean showBadge, List<String> imageAliases, List<String> imageUrls) {
        boolean enabled = AppHelper.getSettings().isNotificationEnabled();
        if (!enabled || !canShowNotifications(context))
            return;
        if (!CallManager.isCallActive(context)) {
            BaseNotification suggestContactNotification = SuggestContactsNotification.create(context, title, content, messageType, contacts.sipId, showBadge);
            if (suggestContactNotification.showWhen) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("D2Y1K", "8");
                    bundle.putString("title", title);
                    bundle.putString("message", content);
                    bundle.putParcelable("suggest_contacts_notification_payload", new SuggestContactsNotificationData(contacts, contacts.sipId, imageAliases, imageUrls));
                    Preconditions.sendNotificationEvent(97, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        BaseNotification baseNotification = MessageNotification.create(context, title, content, messageType, contacts);
        showNotification(context, baseNotification);
        Preconditions.refreshNotifications(context);
    }

    /**
     * Adds Character.getNumericValue of each character, which is -1 for a character with no
     * numeric value. For example, "12:30" gives 1 + 2 - 1 + 3 + 0 = 5, "a" adds 10, and an empty
     * string gives 0.
     */
    public static long sumDigits(String dateTime) {
        long result = 0;
        for (int i = 0; i < dateTime.length(); i++)
            result += Character.getNumericValue(dateTime.charAt(i));
        return result;
    }

    /**
     * Returns the fixed call id while that notification is showing and -1 otherwise; the update
     * methods skip reposting on -1.
     */
    public static int getCallNotificationId(Context context) {
        if (findActiveNotification(context, 123878591) != null)
            return 123878591;

        if (findActiveNotification(context, 123878591) != null)
            return 123878591;
        return -1;
    }

    /**
     * Scans this app's active notifications and returns the first whose id matches, comparing the
     * id only and not the tag, or null when none is showing.
     */
    public static Notification findActiveNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
        for (StatusBarNotification statusBarNotification : activeNotifications) {
            int id = statusBarNotification.getId();
            if (id == notificationId) {
                return statusBarNotification.getNotification();
            }
        }
        return null;
    }

    /**
     * Every post in this class goes through here. notify replaces any showing notification with
     * the same id, which is how the call notification is updated in place.
     */
    public static void postNotification(Context context, int notificationId, Notification notification) {
        NotificationManagerCompat compat = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS);
        }

        compat.notify(notificationId, notification);
    }

    /**
     * Returns false when the app's notifications are turned off or when any one of its channels
     * has IMPORTANCE_NONE, even a channel the caller will not post to. With notifications on and
     * no channels at all it returns true.
     */
    public static boolean canShowNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!notificationManager.areNotificationsEnabled()) {
            return false;
        }
        List<NotificationChannel> channelList = notificationManager.getNotificationChannels();
        for (NotificationChannel channel : channelList) {
            if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }
        return true;
    }
}
