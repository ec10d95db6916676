/*
 * Builds one of three contact-event notifications: a friend request, an accepted friend request,
 * or a newly registered user. The event is chosen by the numeric type. The sender's avatar becomes
 * a circular large icon, with a bundled user picture as the fallback. Tapping the notification
 * opens MainActivity with the sender's Contacts as an extra.
 */
package app.notification2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.main.MainActivity;

import app.database.AppHelper;
import app.ui.util.DeviceUtils;

/**
 * @description notification for friend request
 */

public class FriendRequestNotification extends BaseNotification {
    public FriendRequestNotification(Context context, Contacts sendByContact, int type, boolean isVoiceCall) {
        // Only types 0, 1 and 2 assign texts. Any other type leaves title and subtitle at whatever
        // BaseNotification holds.
        if (type == 0) {
            this.title = context.getResources().getString(R.string.friend_request);
            this.subtitle = String.format(context.getResources().getString(R.string.sent_a_friend_invitation), sendByContact.getDisplayName());
        } else if (type == 1) {
            this.title = context.getResources().getString(R.string.accept_add_friend);
            this.subtitle = String.format(context.getResources().getString(R.string.agreed_to_add_friend), sendByContact.getDisplayName());
        } else if (type == 2) {
            this.title = String.format(context.getResources().getString(R.string.user_new_register), sendByContact.getDisplayName());
            this.subtitle = context.getResources().getString(R.string.user_new_register_description);
        }
        this.priority = NotificationCompat.PRIORITY_HIGH;
        // The 300000 offset keeps these ids apart from the 100000-based ones for the same sipId.
        // For example, a hash of 42 gives 300042 here versus 100042 for a contact invitation.
        this.notificationId = 300000 + sendByContact.sipId.hashCode();
        this.channelId = AppHelper.getSettings().isVibrationEnabled() ? isVoiceCall ? "signet_alert_notification_180004092021" : "signet_notification_180004092021" : isVoiceCall ? "signet_alert_notification_no_vibration" : "signet_notification_no_vibration";
        this.appName = isVoiceCall ? "Beacon Alert" : "Beacon";
        this.channelName = "Beacon Notifications";
        this.smallIcon = R.drawable.ic_notification;
        this.importance = NotificationManager.IMPORTANCE_MAX;
        this.visibility = NotificationCompat.VISIBILITY_PUBLIC;
        Bitmap mContactBitmap = DeviceUtils.loadContactAvatar(sendByContact);
        // When loadContactAvatar returns null, the bundled ic_bigger_user image is used instead of
        // a circle crop.
        this.largeIcon = mContactBitmap != null ? DeviceUtils.toCircleBitmap(mContactBitmap) : BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_bigger_user);
        // Placed after largeIcon and the other fields are set, since the whole instance is handed
        // over.
        this.notificationChannel = AppHelper.createDefaultChannel(context, this);
        Intent intent = new Intent(context, MainActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("CNZG1", sendByContact);
        intent.putExtras(args);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntentWithParentStack(intent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The request code is the contact's database id cast to int, which keeps its low 32
            // bits. It is not the notification id, so two contacts with the same low id bits share
            // one PendingIntent.
            this.contentIntent = taskStackBuilder.getPendingIntent((int) sendByContact.id, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            this.contentIntent = taskStackBuilder.getPendingIntent((int) sendByContact.id, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Create an instance of FriendRequestNotification
     *
     * @param context       Object
     * @param sendByContact Object
     * @param type          Object
     * @param isVoiceCall   Object
     * @return the notification
     */
    synchronized public static FriendRequestNotification create(Context context, Contacts sendByContact, int type, boolean isVoiceCall) {
        // The synchronized static factory passes all four arguments straight to the constructor.
        return new FriendRequestNotification(context, sendByContact, type, isVoiceCall);
    }
}
