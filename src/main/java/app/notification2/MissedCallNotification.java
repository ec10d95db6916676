/*
 * Builds the missed-call notification under the fixed id 600000, so each new missed call replaces
 * the previous one. isVoiceCall and the vibration setting choose among the four channel ids. The
 * control codes "8" and "6" attach an empty Contacts, the title and the code to a MainActivity
 * intent; any other code opens it with no extras.
 */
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

/**
 * @description Missed call notification
 */

public class MissedCallNotification extends BaseNotification {
    public MissedCallNotification(Context context, String tiltle, String subtitle, String controlCode, boolean isVoiceCall) {
        this.title = tiltle;
        this.subtitle = subtitle;
        // The expanded text repeats the subtitle, and Html.fromHtml below renders any markup in
        // it.
        this.bigText = this.subtitle;
        this.priority = NotificationCompat.PRIORITY_HIGH;
        // The same id is used for every missed call, so only the latest one stays visible.
        this.notificationId = 600000;
        this.channelId = AppHelper.getSettings().isVibrationEnabled() ? isVoiceCall ? "signet_alert_notification_180004092021" : "signet_notification_180004092021" :
                isVoiceCall ? "signet_alert_notification_no_vibration" : "signet_notification_no_vibration";
        this.appName = isVoiceCall ? "Beacon Alert" : "Beacon";
        this.channelName = "Beacon Notifications";
        this.smallIcon = R.drawable.ic_notification;
        // Importance is always IMPORTANCE_MAX, whichever channel is chosen.
        this.importance = NotificationManager.IMPORTANCE_MAX;
        this.visibility = NotificationCompat.VISIBILITY_PUBLIC;
        this.notificationChannel = AppHelper.createDefaultChannel(context, this);
        this.style = new NotificationCompat.BigTextStyle()
                .bigText(Html.fromHtml(this.bigText, 0))
                .setBigContentTitle(Html.fromHtml(this.title, 0))
                .setSummaryText(this.summaryText);
        Intent intent = new Intent(context, MainActivity.class);
        Bundle args = new Bundle();

        // Only codes "8" and "6" fill the bundle. For example, code "9" reaches MainActivity with
        // an empty bundle.
        switch (controlCode) {
            case "8":
            case "6":
                args.putParcelable("CNZG1", new Contacts());
                args.putString("CNZG3", tiltle);
                args.putString("D2Y1K", controlCode);
                break;
        }

        intent.putExtras(args);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntentWithParentStack(intent);
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 0 is shared by every missed-call intent, and FLAG_UPDATE_CURRENT overwrites
        // the extras of the earlier one, so tapping always uses the latest title and code.
        this.contentIntent = taskStackBuilder.getPendingIntent(0, flag);
    }

    /**
     * Create an instance of MissedCallNotification
     *
     * @param context     Object
     * @param title       Object
     * @param message     Object
     * @param controlCode Object
     * @param isVoiceCall Object
     * @return the notification
     */
    synchronized public static MissedCallNotification create(Context context, String title, String message, String controlCode, boolean isVoiceCall) {
        // Synchronized on the class, so constructions through create run one at a time.
        return new MissedCallNotification(context, title, message, controlCode, isVoiceCall);
    }
}
