/*
 * Holds the data for one notification as public mutable fields. Subclass constructors in this
 * package fill the fields and then pass the object itself to AppHelper.createDefaultChannel. It
 * builds and posts nothing itself. Display text, icons, the tap intent and style sit beside the
 * channel settings (channelId, channelName, importance, visibility), so every channel field has to
 * be set before the object is handed on.
 */
package app.notification2;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

public abstract class BaseNotification {
    public String title = "";
    public String subtitle;
    public String bigText = "";
    public String summaryText = "";
    public String subText;
    public Bitmap largeIcon;
    public PendingIntent contentIntent;
    public String chatId;
    public NotificationCompat.Style style;
    public int flags = 0;
    public boolean autoCancel = true;
    public boolean showWhen = true;
    public int priority;
    public String notificationChannel;
    public int notificationId;

    public String channelId;
    public String channelName;
    public int smallIcon;
    public CharSequence appName;
    public int importance;
    public int visibility;
    public String description;
    public boolean playSound = true;

    // Fields ConversationMessageNotification fills for the in-app message event.
    public String boldName;
    public String senderName;
    public String bodyText;
    public String contentText;
    public NotificationCompat.Style messagingStyle;
    public String replyAction;
    public String channelName2;
    public int priority2;

    public BaseNotification() {
        super();
    }

    @Override
    public String toString() {
        // Joins the two strings with no separator; with the field defaults both are empty, so the
        // result is an empty string.
        return title + bigText;
    }
}
