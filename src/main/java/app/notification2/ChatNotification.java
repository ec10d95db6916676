/*
 * Builds a stacked, conversation-style notification for one chat. Each call folds the messages
 * already shown in the active notification for that chat into a new MessagingStyle, then adds one
 * new entry. The constructor picks the channel, importance and app name from the vibration setting
 * and from CallManager's alert flag. It builds a MainActivity intent carrying the chat id, title
 * and direction, and resolves the sender's avatar for the Person icon. The static create method is
 * synchronized, so two messages arriving together cannot both read the same active notification at
 * once.
 */
package app.notification2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.TaskStackBuilder;
import androidx.core.graphics.drawable.IconCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.main.MainActivity;

import app.database.AppHelper;
import app.database.MessageDao;
import app.notification.NotificationHelper;
import app.sync.CallManager;
import app.ui.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description Chat notification on top screen (stack)
 */

public class ChatNotification extends BaseNotification {
    public ChatNotification(Context context, String chatId, String title, String senderSipId, String message, int direction) {
        this.priority = NotificationCompat.PRIORITY_HIGH;
        // Keyed on the hash of chatId, which is also the request code, so every message of a chat
        // updates one notification and one PendingIntent.
        this.notificationId = 100000 + chatId.hashCode();
        this.channelName = "Beacon Notifications";
        this.smallIcon = R.drawable.ic_notification;
        // Alert mode raises the channel to IMPORTANCE_MAX; otherwise it stays at
        // IMPORTANCE_DEFAULT.
        this.importance = CallManager.isAlertEnabled(context) ? NotificationManager.IMPORTANCE_MAX : NotificationManager.IMPORTANCE_DEFAULT;
        this.visibility = NotificationCompat.VISIBILITY_PUBLIC;
        // Two flags pick one of four channel ids. For example, vibration on with alert off gives
        // "signet_notification_180004092021", and vibration off with alert on gives
        // "signet_alert_notification_no_vibration".
        this.channelId = AppHelper.getSettings().isVibrationEnabled() ? CallManager.isAlertEnabled(context) ? "signet_alert_notification_180004092021" : "signet_notification_180004092021" : CallManager.isAlertEnabled(context) ?
                "signet_alert_notification_no_vibration" : "signet_notification_no_vibration";
        this.appName = CallManager.isAlertEnabled(context) ? "Beacon Alert" : "Beacon";

        // build intent
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, MainActivity.class);
        bundle.putString("9C0X5", chatId);
        bundle.putString("9C0X6", title);
        bundle.putInt("19QKY", direction);
        intent.putExtras(bundle);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntentWithParentStack(intent);

        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added there. FLAG_UPDATE_CURRENT makes a repeat for the same chat replace the extras of
        // the earlier intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.contentIntent = taskStackBuilder.getPendingIntent(chatId.hashCode(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            this.contentIntent = taskStackBuilder.getPendingIntent(chatId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // get the sender's contact
        Contacts contact = new Contacts();
        // If the lookup throws, the stack trace is printed and contact keeps the empty Contacts
        // created above.
        try {
            contact = ((MessageDao) AppHelper.getStore()).getContactBySipId(senderSipId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contact.id < 0) {
            contact.alias = message;
        }

        // get the person's avatar
        Bitmap mContactBitmap = DeviceUtils.loadContactAvatar(contact);
        // The same round avatar serves as the Person icon and, for direction 2, as the large icon.
        Bitmap circleAvatar = DeviceUtils.toCircleBitmap(mContactBitmap);

        // create person for style
        Person person = new Person.Builder()
                .setName(message)
                .setKey(senderSipId)
                .setIcon(IconCompat.createWithAdaptiveBitmap(circleAvatar))
                .build();

        // Defaults to a group conversation. Direction 2 switches to one-to-one, uses the message
        // text as the title and shows the avatar.
        boolean isGroupConversation = true;
        if (direction == 2) {
            this.title = message;
            this.subtitle = context.getResources().getString(R.string.sent_you_a_message);
            this.largeIcon = circleAvatar;
            // Reassigning the title parameter makes setConversationTitle below use the message
            // text instead of the title that was passed in.
            title = this.title;
            isGroupConversation = false;
        } else {
            this.title = title;
            this.subtitle = context.getResources().getString(R.string.sent_you_a_message);
        }

        this.style = new NotificationCompat.MessagingStyle(person)
                .setConversationTitle(title);

        // collect the chat messages to be added into MessagingStyle
        List<NotificationCompat.MessagingStyle.Message> messages = new ArrayList<>();
        // The new entry's text is the "sent you a message" subtitle, not the message body, and it
        // is stamped with the current time.
        NotificationCompat.MessagingStyle.Message notifyMessage = new NotificationCompat.MessagingStyle.Message(this.subtitle, System.currentTimeMillis(), person);

        // check should update an existing notification
        Notification notification = NotificationHelper.findActiveNotification(context, this.notificationId);
        // An active notification with the same id means earlier messages of this chat are still
        // shown, so they are carried over before the new one.
        if (notification != null) {
            long lastActiveTime = notification.when;

            // the existing notification was posted less than 3 seconds ago
            if (System.currentTimeMillis() - lastActiveTime < 3 * 1000) {
                playSound = false;
            }

            NotificationCompat.MessagingStyle styleExist = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification);
            if (styleExist != null) {
                messages.addAll(styleExist.getMessages());
            }
        }

        // Sound is also turned off whenever NotificationHelper reports that notifications cannot
        // be shown.
        if (!NotificationHelper.canShowNotifications(context)) {
            this.playSound = false;
        }

        // add notification for style
        messages.add(notifyMessage);
        for (NotificationCompat.MessagingStyle.Message message1 : messages) {
            ((NotificationCompat.MessagingStyle) style).addMessage(message1);
        }

        // direction 2 is shown as a one-to-one conversation
        ((NotificationCompat.MessagingStyle) style).setGroupConversation(isGroupConversation);
        // Stores the message count. For example, two carried-over messages plus the new one give
        // 3.
        this.flags = messages.size();
        // Runs after every channel-related field has been assigned, because it receives the fully
        // set-up instance.
        this.notificationChannel = AppHelper.createDefaultChannel(context, this);
    }

    /**
     * Create an instance of ChatNotification
     *
     * @param context     Object
     * @param chatId      Object
     * @param title       Object
     * @param senderSipId Object
     * @param message     Object
     * @param direction   Object
     * @return the notification
     */
    synchronized public static ChatNotification create(Context context, String chatId, String title, String senderSipId, String message, int direction) {
        // The synchronized static method runs constructions one at a time on the class lock, so
        // the read-and-rebuild of the active notification is not interleaved.
        return new ChatNotification(context, chatId, title, senderSipId, message, direction);
    }
}
