/*
 * Builds the notification for a ringing incoming call. One secondary contact gives a bold
 * single-caller layout with avatar. Otherwise a group layout names either the primary contact,
 * through a formatted string, or all secondary contacts joined. Each construction registers the
 * "signet_incoming_call" channel at IMPORTANCE_HIGH, with lights and vibration enabled and no
 * channel sound. The call state selects the incoming voice or incoming video small icon.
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
 * @description Incoming call notification
 */

public class IncomingCallNotification extends BaseNotification {
    public IncomingCallNotification(Context context, Contacts primaryContact, List<Contacts> secondaryContacts, int callState) {
        int iconResId;
        // The branch depends only on the secondary list. A single secondary contact uses the
        // one-caller layout even when primaryContact is given.
        if (secondaryContacts.size() == 1) {
            this.title = String.format("<strong>%s</strong>", secondaryContacts.get(0).getDisplayName());
            Bitmap mContactBitmap = DeviceUtils.loadContactAvatar(secondaryContacts.get(0));
            this.largeIcon = mContactBitmap != null ? DeviceUtils.toCircleBitmap(mContactBitmap) : BitmapFactory.decodeResource(context.getResources(), R.mipmap.avt_user_df);
            this.subtitle = context.getResources().getString(R.string.incomming_call);
        } else {
            StringBuilder displayName = new StringBuilder();
            // A non-null primary contact replaces the name list entirely: only its name is
            // formatted into the group string, and the secondary names are not shown.
            if (primaryContact != null) {
                displayName.append(String.format(context.getResources().getString(R.string.incoming_call_group), primaryContact.getDisplayName()));
            } else {
                // Without a primary contact the secondary names are joined with ", ". For example,
                // Ann and Bo give "Ann, Bo".
                for (Contacts contact : secondaryContacts) {
                    if (displayName.length() > 0) {
                        displayName.append(", ");
                    }
                    displayName.append(contact.getDisplayName());
                }
            }

            this.subtitle = displayName.toString();
            this.title = context.getResources().getString(R.string.call_group);
            this.largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_avatar_group_call);
        }

        // Only states 2 (voice) and 4 (video) assign an icon. Any other value keeps the inherited
        // smallIcon.
        switch (callState) {
            case 2:
                iconResId = (R.mipmap.ic_pc_incomingcall);
                this.smallIcon = iconResId;
                break;
            case 4:
                iconResId = (R.mipmap.ic_pc_incoming_video);
                this.smallIcon = iconResId;
                break;
        }

        this.priority = NotificationCompat.PRIORITY_HIGH;
        // IMPORTANCE_HIGH lets the channel show heads-up. As with any channel, its settings are
        // fixed by the first registration, and later constructions change only the name and
        // description.
        NotificationChannel incomingCallNotificationChannel = new NotificationChannel("signet_incoming_call", "Incoming Call", NotificationManager.IMPORTANCE_HIGH);
        incomingCallNotificationChannel.setDescription("Beacon Incoming Call Notification");
        incomingCallNotificationChannel.setShowBadge(false);
        incomingCallNotificationChannel.setVibrationPattern(null);
        incomingCallNotificationChannel.enableVibration(true);
        incomingCallNotificationChannel.enableLights(true);
        incomingCallNotificationChannel.setLightColor(ContextCompat.getColor(context, R.color.colorAccent));
        incomingCallNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // Clearing the sound means posts on this channel make no channel sound of their own.
        incomingCallNotificationChannel.setSound(null, null);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(incomingCallNotificationChannel);
        // Stores the id of the channel registered above so the notification is posted on it.
        this.notificationChannel = "signet_incoming_call";
        // bigText and summaryText come from BaseNotification, since this constructor does not set
        // them.
        this.style = new NotificationCompat.BigTextStyle()
                .bigText(Html.fromHtml(this.bigText, 0))
                .setBigContentTitle(Html.fromHtml(this.title, 0))
                .setSummaryText(this.summaryText);
    }

    /**
     * Create an instance of IncomingCallNotification
     *
     * @param context           Object
     * @param contacts          Object
     * @param secondaryContacts Object
     * @param type              Object
     * @param isVoiceCall       Object
     * @return the notification
     */
    synchronized public static IncomingCallNotification create(Context context, Contacts contacts, List<Contacts> secondaryContacts, int type, int isVoiceCall) {
        // The Contacts argument becomes primaryContact, and type becomes callState.
        return new IncomingCallNotification(context, contacts, secondaryContacts, type);
    }
}
