/*
 * Builds the notification that announces phone-book contacts who joined, or a new user. It needs a
 * non-empty list, because the first entry drives the text, the id and the tap intent.
 * statusNewContact and the list size choose the title wording. The vibration setting and whether
 * the app is in the background choose the channel and the app name. Once the channel fields are
 * set, the object goes to channel creation, and then a PendingIntent to MainActivity is built
 * carrying the first contact, the channel id and the list size.
 */
package app.notification2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.ui.main.MainActivity;

import app.database.AppHelper;

import java.util.List;

public class NewContactNotification extends BaseNotification {

    public NewContactNotification(Context context, List<PhoneBookFriends> contacts, int statusNewContact) {
        super();
        // contacts must hold at least one entry; an empty list throws IndexOutOfBoundsException
        // here.
        PhoneBookFriends contact = contacts.get(0);
        // Status 69 selects the joined-contacts wording; any other value uses the new-user message
        // with the first contact's alias rather than its contactName.
        if (statusNewContact == 69) {
            if (contacts.size() == 1) {
                title = String.format(context.getResources().getString(R.string.notify_one_contacts_join_signet), contact.contactName);
            } else if (contacts.size() == 2) {
                PhoneBookFriends contact2 = contacts.get(1);
                title = String.format(context.getResources().getString(R.string.notify_two_contacts_join_signet), contact.contactName, contact2.contactName);
            } else if (contacts.size() == 3) {
                // With exactly three contacts only the first is named and the rest are counted:
                // size 3 passes 2.
                title = String.format(context.getResources().getString(R.string.notify_three_contacts_join_signet), contact.contactName, contacts.size() - 1);
            } else {
                PhoneBookFriends contact2 = contacts.get(1);
                // Four or more contacts name the first two and pass the remaining count: 5
                // contacts passes 3.
                title = String.format(context.getResources().getString(R.string.notify_multi_contacts_join_signet), contact.contactName, contact2.contactName, contacts.size() - 2);
            }
        } else {
            title = String.format(context.getResources().getString(R.string.notify_new_user_signet), contact.alias);
        }
        subtitle = context.getResources().getString(R.string.new_contacts_join_signet);
        priority = NotificationCompat.PRIORITY_HIGH;
        // The id is the first contact's rowId cast to int plus 500000. For example, rowId 42 gives
        // 500042, so a later batch led by the same contact replaces the earlier notification.
        notificationId = (int) contact.rowId + 500000;

        // Background state picks the alert or regular channel, and the vibration setting picks the
        // vibration or no-vibration variant, giving four possible channel ids.
        if (AppHelper.getSettings().isVibrationEnabled()) {
            if (AppHelper.isAppInBackground(context))
                channelId = "signet_alert_notification_180004092021";
            else
                channelId = "signet_notification_180004092021";
        } else {
            if (AppHelper.isAppInBackground(context))
                channelId = "signet_alert_notification_no_vibration";
            else
                channelId = "signet_notification_no_vibration";
        }

        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_rdc_sync_contact);
        if (AppHelper.isAppInBackground(context))
            appName = "Signet Alert";
        else
            appName = "Signet";
        channelName = "Signet Notifications";

        smallIcon = R.drawable.ic_notification;
        importance = NotificationManagerCompat.IMPORTANCE_MAX;
        visibility = NotificationCompat.VISIBILITY_PUBLIC;

        notificationChannel = AppHelper.createDefaultChannel(context, this);


        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("5S2ZV", contact);
        bundle.putString("CNZG3", channelId);
        bundle.putInt("5S2ZV1", contacts.size());
        intent.putExtras(bundle);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        taskStackBuilder.addNextIntentWithParentStack(intent);
        // The request code is the rowId without the 500000 offset. With FLAG_UPDATE_CURRENT, a
        // later batch led by the same contact overwrites the contact, channel and size extras of
        // the earlier intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            contentIntent = taskStackBuilder.getPendingIntent((int) contact.rowId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            contentIntent = taskStackBuilder.getPendingIntent((int) contact.rowId, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    public static synchronized NewContactNotification create(Context context, List<PhoneBookFriends> contacts, int statusNewContact) {
        return new NewContactNotification(context, contacts, statusNewContact);
    }

}
