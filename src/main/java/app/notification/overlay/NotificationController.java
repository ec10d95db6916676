/*
 * Turns a tap on the in-app notification into a launch of MainActivity, with extras chosen by the
 * notification's type string. The controller holds the activity and the current LocalNotification.
 * ShowNotificationAction sets that notification, and ClearNotificationAction or
 * RemoveNotificationAction call handleNotificationTap before removing the view. NotificationParams
 * carries display settings plus one data object per type, and only the object that matches the
 * type is read.
 */
package app.notification.overlay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.core.os.BundleKt;
import androidx.lifecycle.Lifecycle;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.localNotification.AutoAddFriendNotificationData;
import com.galdarel.messenger.ui.customview.localNotification.JoinedNotificationData;
import com.galdarel.messenger.ui.customview.localNotification.LocalNotification;
import com.galdarel.messenger.ui.customview.localNotification.MessageNotificationData;
import com.galdarel.messenger.ui.customview.localNotification.MissCallNotificationData;
import com.galdarel.messenger.ui.customview.localNotification.SuggestContactsNotificationData;
import com.galdarel.messenger.ui.main.MainActivity;

import kotlin.Pair;

public final class NotificationController {
    /**
     * Used as the Context for each Intent and to start MainActivity.
     */
    public final Activity activity;
    public final Lifecycle lifecycle;

    /**
     * The notification currently shown; it stays null until ShowNotificationAction first sets it
     * and is replaced on each later show.
     */
    public LocalNotification notification;

    public NotificationController(Activity mContext, Lifecycle lifecycle) {
        this.activity = mContext;
        this.lifecycle = lifecycle;
    }

    /**
     * Opens the main screen with the extras that match the type of the shown notification.
     */
    public static final void handleNotificationTap(NotificationController controller) {
        // The type becomes null when there is no current notification or it has no params; in that
        // case nothing is launched.
        String type;
        LocalNotification localNotification = controller.notification;
        NotificationParams notifyParams;
        if (localNotification != null && (notifyParams = localNotification.getNotifyParams()) != null) {
            type = notifyParams.type;
        } else {
            type = null;
        }
        if (type == null) {
            return;
        }
        // Only the type strings 10, 9, 8, 1 and 2 start an activity, and any other value falls
        // through with no effect. Each branch re-reads the current notification and its params,
        // which the check above already found non-null.
        if (type.equals("10")) {
            Intent intent = new Intent(controller.activity, MainActivity.class);
            Pair[] pairs = new Pair[3];
            LocalNotification current = controller.notification;
            NotificationParams currentParams = current != null ? current.getNotifyParams() : null;
            JoinedNotificationData joinedData = currentParams != null ? currentParams.joinedData : null;
            // Each extra comes from the joined data; a null data object gives null values instead
            // of skipping the pair.
            pairs[0] = new Pair<>("5S2ZV", joinedData != null ? joinedData.friend : null);
            pairs[1] = new Pair<>("5S2ZV1", joinedData != null ? joinedData.phoneBookSize : null);
            pairs[2] = new Pair<>("CNZG3", joinedData != null ? joinedData.content : null);
            // bundleOf stores a null value as a null extra, so the receiving screen sees the key
            // present with no value.
            Bundle bundle = BundleKt.bundleOf(pairs);
            intent.putExtras(bundle);
            // NEW_TASK with CLEAR_TASK finishes the existing task's activities and makes the new
            // MainActivity its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            controller.activity.startActivity(intent);
        } else if (type.equals("9")) {
            Intent intent = new Intent(controller.activity, MainActivity.class);
            Pair[] pairs = new Pair[3];
            LocalNotification current = controller.notification;
            NotificationParams currentParams = current != null ? current.getNotifyParams() : null;
            AutoAddFriendNotificationData autoAddFriendData = currentParams != null ? currentParams.autoAddFriendData : null;
            // Branches 9 and 8 write the same three keys; the third carries the type itself, so
            // the receiver can tell which data the other two came from.
            pairs[0] = new Pair<>("CNZG1", autoAddFriendData != null ? autoAddFriendData.contact : null);
            pairs[1] = new Pair<>("CNZG3", autoAddFriendData != null ? autoAddFriendData.content : null);
            pairs[2] = new Pair<>("D2Y1K", currentParams != null ? currentParams.type : null);
            Bundle bundle = BundleKt.bundleOf(pairs);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            controller.activity.startActivity(intent);
        } else if (type.equals("8")) {
            Intent intent = new Intent(controller.activity, MainActivity.class);
            Pair[] pairs = new Pair[3];
            LocalNotification current = controller.notification;
            NotificationParams currentParams = current != null ? current.getNotifyParams() : null;
            SuggestContactsNotificationData suggestContactsData = currentParams != null ? currentParams.suggestContactsData : null;
            pairs[0] = new Pair<>("CNZG1", suggestContactsData != null ? suggestContactsData.contact : null);
            pairs[1] = new Pair<>("CNZG3", suggestContactsData != null ? suggestContactsData.content : null);
            pairs[2] = new Pair<>("D2Y1K", currentParams != null ? currentParams.type : null);
            Bundle bundle = BundleKt.bundleOf(pairs);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            controller.activity.startActivity(intent);
        } else if (type.equals("1")) {
            Intent intent = new Intent(controller.activity, MainActivity.class);
            Pair[] pairs = new Pair[1];
            LocalNotification current = controller.notification;
            NotificationParams currentParams = current != null ? current.getNotifyParams() : null;
            MessageNotificationData messageData = currentParams != null ? currentParams.messageData : null;
            // Only the conversation is passed for type 1.
            pairs[0] = new Pair<>("CNZG2", messageData != null ? messageData.conversation : null);
            Bundle bundle = BundleKt.bundleOf(pairs);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            controller.activity.startActivity(intent);
        } else if (type.equals("2")) {
            Intent intent = new Intent(controller.activity, MainActivity.class);
            Pair[] pairs = new Pair[1];
            LocalNotification current = controller.notification;
            NotificationParams currentParams = current != null ? current.getNotifyParams() : null;
            MissCallNotificationData missCallData = currentParams != null ? currentParams.missCallData : null;
            // Type 2 passes just the sender id from missCallData.
            pairs[0] = new Pair<>("CDEEO", missCallData != null ? missCallData.senderId : null);
            Bundle bundle = BundleKt.bundleOf(pairs);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            controller.activity.startActivity(intent);
        }
    }

    /**
     * Display settings plus one data object per notification type; only the object that matches
     * type is read when the notification is tapped.
     */
    public static final class NotificationParams {
        /**
         * Defaults: autoHide is on, durationMillis is 3000, that is 3 seconds, gravity is top, and
         * there are slide animations for each edge.
         */
        public boolean autoHide = true;
        public long durationMillis = 3000L;
        public int gravity = Gravity.TOP;
        public int enterAnimTop = R.anim.slide_in_from_top;
        public int enterAnimBottom = R.anim.slide_in_from_bottom;
        public int exitAnimTop = R.anim.slide_out_to_top;
        public int exitAnimBottom = R.anim.slide_out_to_bottom;
        /**
         * Title, subtitle and type start empty; an unchanged type matches no branch in
         * handleNotificationTap, so a tap launches nothing.
         */
        public String title = "";
        public String subtitle = "";
        public String type = "";
        /**
         * Every data object starts non-null, so a default instance never hands a branch a null
         * data object.
         */
        public JoinedNotificationData joinedData = new JoinedNotificationData(null, null, 0, 7);
        public MessageNotificationData messageData = new MessageNotificationData(null, null, null, 7);
        public SuggestContactsNotificationData suggestContactsData = new SuggestContactsNotificationData(null, null, null, null, 15);
        public AutoAddFriendNotificationData autoAddFriendData = new AutoAddFriendNotificationData(null, null, null, null, 15);
        public MissCallNotificationData missCallData = new MissCallNotificationData(null, null, false, 7);
    }
}
