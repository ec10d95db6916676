/*
 * Builds the notification for a contact invitation, with a MainActivity intent carrying the
 * invitation Contacts, the title and the constant control code "9". isVoiceCall picks the alert or
 * normal channel and app name, and the vibration setting picks the vibrating or silent variant.
 * Importance is fixed at IMPORTANCE_MAX.
 */
package app.notification2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.main.MainActivity;

import app.database.AppHelper;

/**
 * @description Contact notification
 */

public class ContactNotification extends BaseNotification {
    /**
     * Invitation notification. The id and the request code both come from invitation.sipId.
     */
    public ContactNotification(Context context, Contacts invitation, String title, String message, boolean isVoiceCall) {
        this.priority = NotificationCompat.PRIORITY_HIGH;
        this.title = title;
        this.subtitle = message;
        // Example: a sipId hash of 42 gives id 100042. A hash above Integer.MAX_VALUE - 100000
        // wraps to a negative id, but the same sipId always maps to the same id.
        this.notificationId = 100000 + invitation.sipId.hashCode();
        this.channelId = AppHelper.getSettings().isVibrationEnabled() ? isVoiceCall ? "signet_alert_notification_180004092021" : "signet_notification_180004092021" :
                isVoiceCall ? "signet_alert_notification_no_vibration" : "signet_notification_no_vibration";
        this.appName = isVoiceCall ? "Beacon Alert" : "Beacon";
        this.channelName = "Beacon Notifications";
        this.smallIcon = R.drawable.ic_notification;
        // Unlike chat and message notifications, importance here does not depend on CallManager's
        // alert flag.
        this.importance = NotificationManager.IMPORTANCE_MAX;
        this.visibility = NotificationCompat.VISIBILITY_PUBLIC;
        // Called only after channelId, channelName, importance and visibility are set, because it
        // receives this instance.
        this.notificationChannel = AppHelper.createDefaultChannel(context, this);
        Intent intent = new Intent(context, MainActivity.class);
        Bundle args = new Bundle();

        args.putParcelable("CNZG1", invitation);
        args.putString("CNZG3", title);
        args.putString("D2Y1K", "9");

        intent.putExtras(args);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntentWithParentStack(intent);

        // Uses the notification id as the request code, so a repeat invitation from the same sipId
        // updates the existing PendingIntent's extras instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.contentIntent = taskStackBuilder.getPendingIntent(this.notificationId, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            this.contentIntent = taskStackBuilder.getPendingIntent(this.notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Create an instance of ContactNotification
     *
     * @param context     Object
     * @param invitation  Object
     * @param title       Object
     * @param message     Object
     * @param isVoiceCall Object
     * @return the notification
     */
    synchronized public static ContactNotification create(Context context, Contacts invitation, String title, String message, boolean isVoiceCall) {
        // Synchronized on the class, so concurrent callers build instances one after another.
        return new ContactNotification(context, invitation, title, message, isVoiceCall);
    }
}
