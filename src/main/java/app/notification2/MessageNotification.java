package app.notification2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.main.MainActivity;

import app.database.AppHelper;
import app.notification.NotificationHelper;
import app.sync.CallManager;

/**
 * @description One message notification on top screen
 */

public class MessageNotification extends BaseNotification {
    /**
     * Builds a single-message notification. For control code "9" the key is the message, otherwise
     * the title. That key is hashed to give both the notification id and the
     * PendingIntent request code.
     */
    public MessageNotification(Context context, String title, String message, String controlCode, Contacts contacts) {
        this.title = title;
        this.subtitle = message;
        this.bigText = this.subtitle;
        this.priority = NotificationCompat.PRIORITY_HIGH;
        // control code "9" identifies the notification by its message instead of its title
        String info = controlCode.equals("9") ? this.subtitle : this.title;
        // The 100000 base is shared with ChatNotification and ContactNotification, so ids of these
        // types can coincide.
        this.notificationId = 100000 + info.hashCode();
        // Vibration picks the vibrating or no-vibration pair, and alert mode picks the alert
        // variant within it, giving four possible channels.
        this.channelId = AppHelper.getSettings().isVibrationEnabled() ? CallManager.isAlertEnabled(context) ? "signet_alert_notification_180004092021" : "signet_notification_180004092021" : CallManager.isAlertEnabled(context) ? "signet_alert_notification_no_vibration" : "signet_notification_no_vibration";
        this.appName = CallManager.isAlertEnabled(context) ? "Beacon Alert" : "Beacon";
        this.channelName = "Beacon Notifications";
        this.smallIcon = R.drawable.ic_notification;
        this.importance = CallManager.isAlertEnabled(context) ? NotificationManager.IMPORTANCE_MAX : NotificationManager.IMPORTANCE_DEFAULT;
        this.visibility = NotificationCompat.VISIBILITY_PUBLIC;
        // Must follow channelId, channelName and importance, because the channel is built from
        // this object.
        this.notificationChannel = AppHelper.createDefaultChannel(context, this);
        this.style = new NotificationCompat.BigTextStyle()
                .bigText(Html.fromHtml(this.bigText, 0))
                .setBigContentTitle(Html.fromHtml(this.title, 0))
                .setSummaryText(this.summaryText);
        Intent intent;
        intent = new Intent(context, MainActivity.class);
        Bundle args = new Bundle();
        // Only codes 8, 6 and 9 add extras. Any other code sends MainActivity an empty bundle.
        switch (controlCode) {
            case "8":
            case "6":
            case "9":
                args.putParcelable("CNZG1", contacts);
                args.putString("CNZG3", info);
                args.putString("D2Y1K", controlCode);
                break;
        }
        intent.putExtras(args);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntentWithParentStack(intent);
        int requestCode;
        int flags;
        // Android 12 and later require an explicit mutability flag. The request code is the same
        // in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestCode = info.hashCode();
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            requestCode = info.hashCode();
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        // PendingIntents with the same request code and intent are shared, and FLAG_UPDATE_CURRENT
        // overwrites their extras with the latest ones.
        this.contentIntent = taskStackBuilder.getPendingIntent(requestCode, flags);

        // When notifications cannot be shown, playSound is cleared. Otherwise it keeps the
        // BaseNotification value.
        if (!NotificationHelper.canShowNotifications(context)) {
            this.playSound = false;
        }
    }

    /**
     * Create an instance of MessageNotification
     *
     * @param context     Object
     * @param title       Object
     * @param message     Object
     * @param controlCode Object
     * @param contacts    Object
     * @return the notification
     */
    synchronized public static MessageNotification create(Context context, String title, String message, String controlCode, Contacts contacts) {
        // Static synchronized, so concurrent calls run one at a time on MessageNotification.class.
        return new MessageNotification(context, title, message, controlCode, contacts);
    }
}
