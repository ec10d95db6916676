/*
 * Builds the notification shown during an ongoing call. With exactly one contact it shows a bold
 * name and avatar; with any other count it shows a group title and the joined names. The call
 * state picks the small icon. Every construction registers the silent, non-vibrating
 * "signet_in_call" channel with NotificationManager. A fixed id means each new instance replaces
 * the previous in-call notification.
 */
package app.notification2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;

import app.ui.util.DeviceUtils;

import java.util.List;

/**
 * @description Call notification
 */

public class InCallNotification extends BaseNotification {
    public InCallNotification(Context context, List<Contacts> contacts, int callState) {
        int iconResId;
        // Exactly one contact gets the single-caller layout. Any other size, including an empty
        // list, goes to the group branch.
        if (contacts.size() == 1) {
            // The name is wrapped in <strong>, which Html.fromHtml renders as bold in the big
            // content title.
            this.title = String.format("<strong>%s</strong>", contacts.get(0).getDisplayName());
            Bitmap mContactBitmap = DeviceUtils.loadContactAvatar(contacts.get(0));
            this.largeIcon = mContactBitmap != null ? DeviceUtils.toCircleBitmap(mContactBitmap) : BitmapFactory.decodeResource(context.getResources(), R.mipmap.avt_user_df);
            this.subtitle = context.getResources().getString(R.string.calling);
        } else {
            StringBuilder displayName = new StringBuilder();
            // Names are joined with ", ". For example, contacts Ann and Bo give "Ann, Bo", and an
            // empty list gives an empty subtitle.
            for (Contacts contact : contacts) {
                if (displayName.length() > 0) {
                    displayName.append(", ");
                }
                displayName.append(contact.getDisplayName());
            }
            this.title = context.getResources().getString(R.string.call_group);
            this.subtitle = displayName.toString();
            this.largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_avatar_group_call);
        }

        // States 1 to 4 pick outgoing, incoming, incoming-video and outgoing-video icons. Any
        // other value leaves smallIcon at its inherited value.
        switch (callState) {
            case 1:
                iconResId = (R.mipmap.ic_pc_outgoingcall);
                this.smallIcon = iconResId;
                break;
            case 2:
                iconResId = (R.mipmap.ic_pc_incomingcall);
                this.smallIcon = iconResId;
                break;
            case 4:
                iconResId = (R.mipmap.ic_pc_incoming_video);
                this.smallIcon = iconResId;
                break;
            case 3:
                iconResId = (R.mipmap.ic_pc_outgoing_video);
                this.smallIcon = iconResId;
                break;
        }

        this.priority = NotificationCompat.PRIORITY_HIGH;
        // A constant id, so posting again overwrites the current in-call notification rather than
        // stacking a new one.
        this.notificationId = 123878591;
        // Created on every construction. Android keeps the user-visible settings of an existing
        // channel id and only updates its name and description, so later changes to sound or
        // vibration here do not apply once the channel exists.
        NotificationChannel imcomingCallNotificationChannel = new NotificationChannel("signet_in_call", "In Call", NotificationManager.IMPORTANCE_DEFAULT);
        imcomingCallNotificationChannel.setDescription("Beacon In Call Notification");
        imcomingCallNotificationChannel.setShowBadge(false);
        imcomingCallNotificationChannel.enableVibration(false);
        imcomingCallNotificationChannel.enableLights(false);
        imcomingCallNotificationChannel.setLightColor(ContextCompat.getColor(context, R.color.colorAccent));
        imcomingCallNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        imcomingCallNotificationChannel.setSound(null, null);
        imcomingCallNotificationChannel.setVibrationPattern(null);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(imcomingCallNotificationChannel);
        // Holds the channel id string, matching the channel registered just above.
        this.notificationChannel = "signet_in_call";
        // bigText and summaryText are not assigned in this constructor, so the style uses whatever
        // BaseNotification holds for them.
        this.style = new NotificationCompat.BigTextStyle()
                .bigText(Html.fromHtml(this.bigText, 0))
                .setBigContentTitle(Html.fromHtml(this.title, 0))
                .setSummaryText(this.summaryText);
    }

    /**
     * Create an instance of InCallNotification
     *
     * @param context       Object
     * @param contacts      Object
     * @param type          Object
     * @param isVoiceCall   Object
     * @return the notification
     */
    synchronized public static InCallNotification create(Context context, List<Contacts> contacts, int type, int isVoiceCall) {
        // The type argument becomes callState in the constructor.
        return new InCallNotification(context, contacts, type);
    }
}
