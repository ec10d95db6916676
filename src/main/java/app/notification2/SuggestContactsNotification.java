/*
 * Builds a notification from a title and body supplied by the caller, shown as an expanded
 * big-text style in which both strings are read as HTML. isCall switches between the alert and
 * regular channels and app names, while the vibration setting picks the vibration or no-vibration
 * variant. The channel is created from this object once those fields are set. The tap intent opens
 * MainActivity and carries extras only when chatId is "8".
 */
package app.notification2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import java.util.Objects;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.main.MainActivity;

import app.database.AppHelper;

public class SuggestContactsNotification extends BaseNotification {

    public SuggestContactsNotification(Context context, String title, String body, String chatId, String chatName, boolean isCall) {
        super();
        this.title = title;
        this.subtitle = body;
        this.bigText = body;
        this.priority = NotificationCompat.PRIORITY_HIGH;
        // Objects.hashCode returns 0 for a null chatName, giving id 100000. The same hash without
        // the offset is the PendingIntent request code, so one chat name maps to one notification
        // and one intent.
        this.notificationId = Objects.hashCode(chatName) + 100000;

        if (AppHelper.getSettings().isVibrationEnabled()) {
            if (isCall)
                this.channelId = "signet_alert_notification_180004092021";
            else
                this.channelId = "signet_notification_180004092021";
        } else {
            if (isCall)
                this.channelId = "signet_alert_notification_no_vibration";
            else
                this.channelId = "signet_notification_no_vibration";
        }
        if (isCall)
            appName = "Signet Alert";
        else
            appName = "Signet";
        this.channelName = "Signet Notifications";

        this.smallIcon = R.drawable.ic_notification;
        this.importance = NotificationManagerCompat.IMPORTANCE_MAX;
        this.visibility = NotificationCompat.VISIBILITY_PUBLIC;

        this.notificationChannel = AppHelper.createDefaultChannel(context, this);

        // The title and body are parsed as legacy HTML for the expanded view; summaryText is still
        // the inherited empty default, since this class never sets it.
        this.style = new NotificationCompat.BigTextStyle()
                .bigText(Html.fromHtml(this.bigText, Html.FROM_HTML_MODE_LEGACY))
                .setBigContentTitle(Html.fromHtml(this.title, Html.FROM_HTML_MODE_LEGACY))
                .setSummaryText(this.summaryText);

        //---------Intent----------------
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        // A String switch throws NullPointerException when chatId is null. Only "8" adds extras: a
        // Contacts whose sipId is chatName, the name itself under "CNZG3" and the chat id. Any
        // other value leaves the bundle empty.
        switch (chatId) {
            case "8":
                Contacts contact = new Contacts();
                contact.sipId = chatName;
                bundle.putParcelable("CNZG1", contact);
                bundle.putString("CNZG3", chatName);
                bundle.putString("D2Y1K", chatId);
                break;
            default:
                break;
        }
        intent.putExtras(bundle);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntentWithParentStack(intent);
        // From API S the intent must declare FLAG_IMMUTABLE; earlier versions use
        // FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            contentIntent = taskStackBuilder.getPendingIntent(Objects.hashCode(chatName), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            contentIntent = taskStackBuilder.getPendingIntent(Objects.hashCode(chatName), PendingIntent.FLAG_UPDATE_CURRENT);

    }

    public static synchronized SuggestContactsNotification create(Context context, String title, String body, String chatId, String chatName, boolean isCall) {
        return new SuggestContactsNotification(context, title, body, chatId, chatName, isCall);
    }

}
