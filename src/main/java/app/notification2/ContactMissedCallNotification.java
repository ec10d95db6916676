/*
 * Builds the missed-call notification for one chat. The constructor fills the inherited fields
 * with a title, an avatar, a subtitle, an id and channel settings, then registers the channel.
 * Last, it creates a tap intent that opens MainActivity with the chat id under the key "CDEEO".
 * The channel id depends only on the vibration setting. The create factory just forwards to the
 * constructor.
 */
package app.notification2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.main.MainActivity;

import app.database.AppHelper;
import app.notification.NotificationHelper;
import app.ui.util.DeviceUtils;

import java.util.Random;

public class ContactMissedCallNotification extends BaseNotification {

    public ContactMissedCallNotification(Context context, String chatId, String chatName, boolean showContent) {
        super();
        title = context.getResources().getString(R.string.missed_call);
        Bitmap largeBitmap = null;

        Contacts contacts = new Contacts();
        contacts.sipId = chatId;
        contacts.alias = chatName;
        // A Contacts carrying only sipId and alias is handed to the avatar lookup; a null result
        // falls back to decoding the bundled default avatar.
        largeBitmap = DeviceUtils.getContactAvatar(contacts);
        if (largeBitmap == null) {
            largeBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.avt_user_df);
        }
        if (showContent) {
            subtitle = String.format(context.getResources().getString(R.string.missed_call_content), chatName);
        } else {
            subtitle = chatName;
        }
        priority = NotificationCompat.PRIORITY_HIGH;
        // The id is NotificationHelper.sumDigits(chatId) plus 200000 plus a random 0..999. For
        // example, if sumDigits returns 12 the id falls between 200012 and 201011, so repeated
        // missed calls from one chat usually get different ids and show side by side instead of
        // replacing each other.
        notificationId = (int) (NotificationHelper.sumDigits(chatId) + 200000) + (new Random()).nextInt((999 - 0) + 1);
        channelId = "signet_alert_notification_180004092021";
        if (!AppHelper.getSettings().isVibrationEnabled()) {
            channelId = "signet_alert_notification_no_vibration";
        }
        appName = "Signet Alert";
        channelName = "Signet Notifications";

        importance = NotificationManagerCompat.IMPORTANCE_MAX;
        visibility = NotificationCompat.VISIBILITY_PUBLIC;

        smallIcon = R.drawable.ic_notification_missed_call;
        largeIcon = DeviceUtils.toLargeIcon(largeBitmap);

        // The whole object is passed in, so channelId, the names, importance and visibility above
        // must already be set; the returned value is kept as notificationChannel.
        notificationChannel = AppHelper.createDefaultChannel(context, this);


        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CDEEO", chatId);
        intent.putExtras(bundle);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntentWithParentStack(intent);
        // From Android 12 (API S) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // added there. notificationId is also the request code, so each notification gets its own
        // PendingIntent, and FLAG_UPDATE_CURRENT only refreshes extras of an intent with that same
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            contentIntent = taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            contentIntent = taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    /**
     * Synchronized on the class, so concurrent callers construct one instance at a time.
     */
    public static synchronized ContactMissedCallNotification create(Context context, String chatId, String chatName, boolean showContent) {
        return new ContactMissedCallNotification(context, chatId, chatName, showContent);
    }

}
