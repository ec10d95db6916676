/*
 * Builds the system notification for one incoming conversation message by filling fields inherited
 * from BaseNotification: channel, importance, icons, title, body and content text, sender name,
 * messaging style, reply action and tap intent. The constructor first turns the message into a
 * Messages object. It then picks a channel from the vibration setting and the alert flag and
 * decides whether the app lock hides message content. Next it chooses the texts and large icon
 * from the message type, and for command messages from the cmd code. Last it attaches a reply
 * action and a PendingIntent that opens MainActivity with the conversation on a back stack; the
 * static synchronized create factory keeps concurrent calls to it from overlapping.
 */
package app.notification2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.graphics.drawable.IconCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.main.MainActivity;

import app.database.AppHelper;
import app.database.MessageDao;
import app.notification.NotificationHelper;
import app.util.AppState;
import app.ui.util.DeviceUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * All state lives in inherited fields that the constructor assigns; apart from the create factory,
 * the class adds no members of its own.
 */
public class ConversationMessageNotification extends BaseNotification {
    /**
     * message may be a Messages or a BotMessage; any other type leaves an empty Messages, so later
     * type and cmd checks run on default values. alert chooses the alert channel and importance 5,
     * and silent turns sound off.
     */
    public ConversationMessageNotification(Context context, Conversation conversation,
                                Contacts contacts, Object message, boolean alert, boolean silent) {
        this.priority = 1;
        // Notification id is the conversation id truncated to int, plus 100000. Every message in
        // the same conversation therefore reuses one id and replaces the earlier notification;
        // conversation 42 gives id 100042.
        this.notificationId = (int) conversation.getId() + 100000;
        // Looks up a notification with this id that is still posted, so it can tell how recently
        // the previous message for this conversation was shown.
        Notification notification = NotificationHelper.findActiveNotification(context, this.notificationId);
        if (notification != null) {
            long when = notification.when;
            long now = System.currentTimeMillis();
            // If the existing notification's timestamp is under three seconds old, the timestamp
            // is hidden. For example, when=10,000 and now=12,500 give 2,500 < 3000, so showWhen
            // becomes false; at a 3,000 gap it is left as is.
            if (now - when < 3000L)
                this.showWhen = false;
        }
        // Starts from an empty Messages so the code below never needs to branch on the original
        // object type.
        Messages messages = new Messages();
        if (message instanceof Messages) {
            messages = (Messages) message;
        } else if (message instanceof BotMessage) {
            // Copies only body, cmd, time, author, conversation identity and type from the bot
            // message; every other Messages field keeps the default of a new instance.
            BotMessage botMessage = (BotMessage) message;
            messages.setBody(botMessage.getBody());
            messages.setCmd(botMessage.getCmd());
            messages.setTime(botMessage.getTime());
            messages.setAuthor(botMessage.getAuthor());
            messages.setConvIdentity(botMessage.getConvIdentity());
            messages.setType(botMessage.getType());
        }
        // Four channels in total: vibration on or off, crossed with alert or normal. Each pair is
        // a distinct channel id, so the vibration choice is fixed per channel rather than set per
        // notification.
        if (AppHelper.getSettings().isVibrationEnabled()) {
            this.channelId = (alert) ? "signet_alert_notification_180004092021" : "signet_notification_180004092021";
        } else {
            this.channelId = (alert) ? "signet_alert_notification_no_vibration" : "signet_notification_no_vibration";
        }
        this.channelName2 = alert ? "Beacon Alert" : "Beacon";
        // 5 and 3 match the platform importance levels IMPORTANCE_MAX and IMPORTANCE_DEFAULT, so
        // alert messages use the higher channel importance.
        this.importance = (alert) ? 5 : 3;
        this.channelName = "Beacon Notifications";
        this.smallIcon = R.drawable.ic_notification;
        this.priority2 = 1;
        // Sound is turned off when notifications cannot be shown or the caller asked for silence;
        // otherwise playSound keeps whatever value the base class gave it.
        if (!NotificationHelper.canShowNotifications(context) || silent) {
            this.playSound = false;
        }
        // The contact's avatar, formatted, becomes the Person icon. The Person key is the
        // contact's SIP id, so messages from the same sender are tied to one identity.
        Bitmap avatar = DeviceUtils.formatAvatar(DeviceUtils.getContactAvatar(contacts));
        androidx.core.app.Person.Builder builder = (
                new androidx.core.app.Person.Builder())
                .setKey(contacts.getSipId())
                .setIcon(IconCompat.createWithAdaptiveBitmap(avatar));
        boolean isGroup = false;
        // Conversation type 1 is titled and named with the contact's alias; any other type uses
        // the conversation's alias. Only type 2 marks the style as a group conversation.
        if (conversation.getType() == 1) {
            isGroup = false;
            builder.setName(contacts.getAlias());
            this.boldName = String.format("<strong>%s</strong>", contacts.getAlias());
            this.messagingStyle = (new NotificationCompat.MessagingStyle(builder.build()))
                    .setConversationTitle(contacts.getAlias());
        } else {
            if (conversation.getType() == 2)
                isGroup = true;
            this.boldName = String.format("<strong>%s</strong>", conversation.getAlias());
            builder.setName(conversation.getAlias());
            this.messagingStyle = (new NotificationCompat.MessagingStyle(builder.build())).setConversationTitle(conversation.getAlias());
        }
        // Message content is hidden while the app lock applies
        boolean offline = true;
        boolean lockExpired;
        // The lock only applies when a passcode is set. A positive timeout is in seconds and is
        // measured from AppState.lastNetworkTime; -2 counts as always expired, and 0 or any other
        // value as never expired.
        if (!TextUtils.isEmpty(AppHelper.getSettings().getPasscode())) {
            int deviceId = AppHelper.getSettings().getLockTimeout();
            if (deviceId > 0) {
                long current = System.currentTimeMillis();
                // Example: timeout 60, lastNetworkTime 100,000 and now 170,000 give 70,000 >
                // 60,000 ms, so the lock counts as expired.
                if (current - AppState.lastNetworkTime > TimeUnit.SECONDS.toMillis(deviceId))
                    lockExpired = true;
                else
                    lockExpired = false;
            } else if (deviceId == -2) {
                lockExpired = true;
            } else {
                lockExpired = false;
            }
        } else {
            lockExpired = false;
        }
        // Content stays hidden (offline true) when AppState.isBackgroundRunning is set, or when
        // the lock has expired and the app is in the background. In every other case the real
        // content is shown.
        if ((!lockExpired || !AppHelper.isAppInBackground(context)) && !AppState.isBackgroundRunning)
            offline = false;
        // text is the short line that becomes contentText and the MessagingStyle message; bodyText
        // is the separate, longer form. Starting from an empty string means a branch that sets
        // nothing yields empty content.
        String text = "";
        // Any exception in building the texts, such as a malformed JSON body, is printed and skips
        // contentText and the style message. The steps after the catch still run.
        try {
            String body;
            // With content hidden, only a generic new-message string is used. For groups (type 2)
            // the expand format gets an empty first argument and senderName is still set to the
            // contact's alias.
            if (offline) {
                text = context.getResources().getString(R.string.new_msg);
                if (conversation.getType() != 2) {
                    body = context.getResources().getString(R.string.new_msg);
                } else {
                    this.senderName = contacts.getAlias();
                    body = String.format(context.getResources()
                                    .getString(R.string.expand_notification_msg_format), "",
                            context.getResources().getString(R.string.new_msg));
                }
                this.bodyText = body;
            } else if (messages.isTimer()) {
                text = context.getResources().getString(R.string.msg_timer_content_default);
                if (conversation.getType() != 2) {
                    body = context.getResources().getString(R.string.msg_timer_content_default);
                } else {
                    this.senderName = contacts.getAlias();
                    body = String.format(context.getResources()
                            .getString(R.string.security_message), contacts.getAlias());
                }
                this.bodyText = body;
            } else if (messages.isEditReply()) {
                if (conversation.getType() == 1) {
                    this.boldName = String.format("<strong>%s</strong>", contacts.getAlias());
                } else {
                    this.boldName = String.format("<strong>%s</strong>", conversation.getAlias());
                }
                this.bodyText = messages.getBody();
                text = messages.getBody();
                this.senderName = contacts.getAlias();
            } else if (messages.getCmd() == 15) {
                this.senderName = contacts.getAlias();
                this.bodyText = context.getResources().getString(R.string.message_was_recalled);
                text = context.getResources().getString(R.string.message_was_recalled);
            } else {
                // The message type picks the texts. In most branches groups (type 2) use the
                // group's avatar as large icon and a sender-prefixed format, and other
                // conversations use the contact's avatar.
                switch (messages.getType()) {
                    case 1: {
                        text = messages.getBody();
                        // Plain text in a group: text is wrapped in the group-message format and
                        // bodyText in the expand format with an empty first argument.
                        if (conversation.getType() == 2) {
                            this.senderName = contacts.getAlias();
                            this.bodyText = String.format(context.getResources()
                                    .getString(R.string.expand_notification_msg_format), "", messages.getBody());
                            text = String.format(context.getResources()
                                    .getString(R.string.notification_group_msg), messages.getBody());
                            Bitmap bitmap = DeviceUtils.loadAvatar(conversation.getAvatar());
                            // largeIcon is only assigned when an avatar loads, so a missing avatar
                            // leaves the field as it was.
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        } else if (conversation.getType() == 7) {
                            this.bodyText = messages.getBody();
                            Bitmap bitmap = DeviceUtils.loadAvatar(conversation.getAvatar());
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        } else {
                            this.bodyText = messages.getBody();
                            Bitmap bitmap = DeviceUtils.getContactAvatar(contacts);
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        }
                        break;
                    }
                    case 2: {
                        // Image, video, file, sticker, top-file and voice cases share one pattern:
                        // a fixed default string as text, and a per-group or per-contact "sent"
                        // string as bodyText.
                        text = context.getResources().getString(R.string.image_default_text);
                        if (conversation.getType() == 2) {
                            this.senderName = contacts.getAlias();
                            // The group "sent image" format receives an empty string as its
                            // argument; the sender is carried by senderName instead.
                            this.bodyText = String.format(context.getResources()
                                    .getString(R.string.contact_sent_image), "");
                            Bitmap bitmap = DeviceUtils.loadAvatar(conversation.getAvatar());
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        } else {
                            this.bodyText = context.getResources().getString(R.string.sent_image);
                            Bitmap bitmap = DeviceUtils.getContactAvatar(contacts);
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        }
                        break;
                    }
                    case 3: {
                        text = context.getResources().getString(R.string.video_default_text);
                        if (conversation.getType() == 2) {
                            this.senderName = contacts.getAlias();
                            this.bodyText = String.format(context.getResources()
                                    .getString(R.string.contact_sent_video), "");
                            Bitmap bitmap = DeviceUtils.loadAvatar(conversation.getAvatar());
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        } else {
                            this.bodyText = context.getResources().getString(R.string.sent_video);
                            Bitmap bitmap = DeviceUtils.getContactAvatar(contacts);
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        }
                        break;
                    }
                    case 4: {
                        // Files use the same group and contact strings as the top-file case below;
                        // only the text line differs.
                        text = context.getResources().getString(R.string.txt_file);
                        if (conversation.getType() == 2) {
                            this.senderName = contacts.getAlias();
                            this.bodyText = String.format(context.getResources()
                                    .getString(R.string.contact_sent_file), "");
                            Bitmap bitmap = DeviceUtils.loadAvatar(conversation.getAvatar());
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        } else {
                            this.bodyText = context.getResources().getString(R.string.sent_files);
                            Bitmap bitmap = DeviceUtils.getContactAvatar(contacts);
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        }
                        break;
                    }
                    case 5: {
                        // Command messages: group events, polls, pins
                        int cmd = messages.getCmd();
                        if (conversation.getType() == 2) {
                            Bitmap bitmap = DeviceUtils.loadAvatar(conversation.getAvatar());
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        } else {
                            Bitmap bitmap = DeviceUtils.getContactAvatar(contacts);
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        }
                        switch (cmd) {
                            // Pin and unpin events (21, 22, 23) name the acting contact in
                            // bodyText and use a fixed summary as text.
                            case 21:
                                this.senderName = contacts.getAlias();
                                this.bodyText = String.format(context.getResources()
                                        .getString(R.string.chat_msg_noti_pin_message_format_no_color), contacts.getAlias());
                                text = context.getResources().getString(R.string.notification_pin_message_format);
                                break;
                            case 22:
                                this.senderName = contacts.getAlias();
                                this.bodyText = String.format(context.getResources()
                                        .getString(R.string.chat_msg_noti_unpin_all_message_format_no_color), contacts.getAlias());
                                text = context.getResources().getString(R.string.notification_unpin_all_message_format);
                                break;
                            case 23:
                                this.senderName = contacts.getAlias();
                                this.bodyText = String.format(context.getResources()
                                        .getString(R.string.chat_msg_noti_unpin_message_format_no_color), contacts.getAlias());
                                text = context.getResources().getString(R.string.notification_unpin_message_format);
                                break;
                            case 30: {
                                text = context.getResources().getString(R.string.notification_create_group_format);
                                // For group creation the message body is inserted into the format
                                // string.
                                String groupText = String.format(context.getResources()
                                        .getString(R.string.chat_msg_noti_create_group_format_no_color), messages.getBody());
                                this.bodyText = groupText;
                                break;
                            }
                            case 32: {
                                // The body of a member-left event is that member's SIP id, looked
                                // up in the local contact table to get the alias.
                                Contacts member = ((MessageDao) AppHelper.getDao()).getContactBySipId(messages.getBody());
                                this.bodyText = String.format(context.getResources()
                                        .getString(R.string.chat_msg_noti_left_member_group_format_no_color), member.getAlias());
                                text = context.getResources().getString(R.string.notification_left_member_group_format);
                                break;
                            }
                            case 33:
                            // Invite events: the body is a JSON array of invited SIP ids and the
                            // author is the inviter. An empty array leaves text and summary as
                            // empty strings, so both fields end up empty.
                            case 41: {
                                Contacts inviter = ((MessageDao) AppHelper.getDao()).getContactBySipId(messages.getAuthor());
                                JSONArray members = new JSONArray(messages.getBody());
                                StringBuilder names = new StringBuilder();
                                String summary = "";
                                for (int index = 0; index < members.length(); index++) {
                                    // The separator before the second name is the txt_and string
                                    // and before each later name ", ". Three members A, B, C build
                                    // A + txt_and + B + ", " + C.
                                    if (index > 0) {
                                        names.append(index == 1
                                                ? context.getResources().getString(R.string.txt_and) : ", ");
                                    }
                                    // When the only invited member is the current account, the
                                    // invited-you wording is used and names stays unused.
                                    if (members.getString(index).equals(AppState.getAccountName())
                                            && members.length() == 1) {
                                        text = String.format(context.getResources()
                                                .getString(R.string.chat_msg_noti_invited_you_group_format_no_color), inviter.getAlias());
                                        summary = context.getResources()
                                                .getString(R.string.notification_invited_you_group_format);
                                    } else {
                                        String memberId = members.getString(index);
                                        // The current account appears as the txt_you string; other
                                        // ids are resolved to aliases through the contact table.
                                        names.append(memberId.equals(AppState.getAccountName())
                                                ? context.getResources().getString(R.string.txt_you)
                                                : ((MessageDao) AppHelper.getDao()).getContactBySipId(memberId).getAlias());
                                        // text and summary are rebuilt on each pass with the names
                                        // collected so far, so after the loop they cover every
                                        // member. The owner variant is used when the current
                                        // account is the author.
                                        text = messages.getAuthor().equals(AppState.getAccountName())
                                                ? String.format(context.getResources()
                                                .getString(R.string.chat_msg_noti_owner_invited_member_group_format_no_color), names)
                                                : String.format(context.getResources()
                                                .getString(R.string.chat_msg_noti_invited_member_group_format_no_color),
                                                inviter.getAlias(), names);
                                        summary = String.format(context.getResources()
                                                .getString(R.string.notification_invited_member_group_format), names);
                                    }
                                }
                                // The long invite sentence becomes bodyText and the summary
                                // becomes the short content line.
                                this.bodyText = text;
                                text = summary;
                                break;
                            }
                            case 34: {
                                // The body of a kick event is the removed member's SIP id; their
                                // alias fills both the long and short forms.
                                Contacts member = ((MessageDao) AppHelper.getDao()).getContactBySipId(messages.getBody());
                                this.bodyText = String.format(context.getResources()
                                        .getString(R.string.chat_msg_noti_kick_member_group_format_no_color), member.getAlias());
                                text = String.format(context.getResources()
                                        .getString(R.string.notification_kick_member_group_format), member.getAlias());
                                break;
                            }
                            case 35: {
                                String groupText;
                                // A body of "avatar" marks an avatar change. Any other body is
                                // taken as the group's new alias and inserted into both strings.
                                if (messages.getBody().equals("avatar")) {
                                    groupText = context.getResources()
                                            .getString(R.string.notification_changed_avatar_group);
                                    text = context.getResources()
                                            .getString(R.string.notification_changed_avatar_group_format);
                                } else {
                                    groupText = String.format(context.getResources()
                                            .getString(R.string.chat_msg_noti_changed_alias_group_format_no_color), messages.getBody());
                                    text = String.format(context.getResources()
                                            .getString(R.string.notification_changed_alias_group_format), messages.getBody());
                                }
                                this.bodyText = groupText;
                                break;
                            }
                            case 36:
                                // A body of "1" gives the approve-member wording; any other body
                                // gives the public-group wording.
                                if (messages.getBody().equals("1")) {
                                    this.bodyText = context.getResources().getString(R.string.last_msg_approve_member);
                                    text = context.getResources().getString(R.string.last_msg_approve_member);
                                } else {
                                    this.bodyText = context.getResources().getString(R.string.last_msg_group_public);
                                    text = context.getResources().getString(R.string.last_msg_group_public);
                                }
                                break;
                            case 37: {
                                // Accept and deny events: the body is the affected member's SIP
                                // id. A fresh Contacts carries the txt_you alias when it is the
                                // current account, and the acting contact's alias is the second
                                // format argument.
                                Contacts member = new Contacts();
                                if (!messages.getBody().equals(AppState.getAccountName())) {
                                    member = ((MessageDao) AppHelper.getDao()).getContactBySipId(messages.getBody());
                                } else {
                                    member.setAlias(context.getString(R.string.txt_you));
                                }
                                text = String.format(context.getString(R.string.msg_noti_accept_member),
                                        member.getAlias(), contacts.getAlias());
                                this.bodyText = text;
                                break;
                            }
                            case 38: {
                                Contacts member = new Contacts();
                                if (!messages.getBody().equals(AppState.getAccountName())) {
                                    member = ((MessageDao) AppHelper.getDao()).getContactBySipId(messages.getBody());
                                } else {
                                    member.setAlias(context.getString(R.string.txt_you));
                                }
                                text = String.format(context.getString(R.string.msg_noti_deny_member),
                                        member.getAlias(), contacts.getAlias());
                                this.bodyText = text;
                                break;
                            }
                            case 39: {
                                Contacts newOwner = new Contacts();
                                // count only selects the plural form: 1 when the current account
                                // is the new owner, 2 otherwise. It is not a number of people.
                                int count;
                                if (!messages.getBody().equals(AppState.getAccountName())) {
                                    newOwner = ((MessageDao) AppHelper.getDao()).getContactBySipId(messages.getBody());
                                    count = 2;
                                } else {
                                    newOwner.setAlias(context.getString(R.string.txt_you));
                                    count = 1;
                                }
                                text = String.format(context.getResources()
                                                .getQuantityString(R.plurals.last_message_owner_leave_and_update, count),
                                        contacts.getAlias(), newOwner.getAlias());
                                this.bodyText = text;
                                break;
                            }
                            case 42: {
                                Contacts newOwner = new Contacts();
                                // Same plural rule as cmd 39, with 2 as the default and 1 when the
                                // new owner is the current account.
                                int count = 2;
                                if (!messages.getBody().equals(AppState.getAccountName())) {
                                    newOwner = ((MessageDao) AppHelper.getDao()).getContactBySipId(messages.getBody());
                                } else {
                                    newOwner.setAlias(context.getString(R.string.txt_you));
                                    count = 1;
                                }
                                text = String.format(context.getResources()
                                        .getQuantityString(R.plurals.last_receive_owner_update, count), newOwner.getAlias());
                                this.bodyText = text;
                                break;
                            }
                            // Screen-capture warnings (54, 55) name the contact; 55 also inserts
                            // the message body into the long form.
                            case 54:
                                this.senderName = contacts.getAlias();
                                this.bodyText = String.format(context.getResources()
                                        .getString(R.string.chat_msg_noti_warning_screen_capture_group_format_no_color), contacts.getAlias());
                                text = context.getResources()
                                        .getString(R.string.notification_warning_screen_capture_group_format);
                                break;
                            case 55:
                                this.senderName = contacts.getAlias();
                                this.bodyText = String.format(context.getResources()
                                        .getString(R.string.chat_msg_noti_warning_screen_capture_topfile_group_format_no_color),
                                        contacts.getAlias(), messages.getBody());
                                text = context.getResources()
                                        .getString(R.string.notification_warning_screen_capture_group_format);
                                break;
                            // Poll events (110, 113, 114, 1000) insert the body into both forms.
                            // All but 113 also add the contact's alias and set senderName.
                            case 110:
                                this.senderName = contacts.getAlias();
                                this.bodyText = String.format(context.getResources()
                                        .getString(R.string.chat_msg_noti_poll), contacts.getAlias(), messages.getBody());
                                text = String.format(context.getResources()
                                        .getString(R.string.notification_warning_new_poll), messages.getBody());
                                break;
                            case 113:
                                this.bodyText = String.format(context.getResources()
                                        .getString(R.string.chat_msg_noti_finish_poll), messages.getBody());
                                text = String.format(context.getResources()
                                        .getString(R.string.last_message_noti_finish_poll), messages.getBody());
                                break;
                            case 114:
                                this.senderName = contacts.getAlias();
                                this.bodyText = String.format(context.getResources()
                                        .getString(R.string.chat_msg_noti_share_poll_again), contacts.getAlias(), messages.getBody());
                                text = String.format(context.getResources()
                                        .getString(R.string.notification_warning_share_poll_again), messages.getBody());
                                break;
                            case 1000:
                                this.senderName = contacts.getAlias();
                                this.bodyText = String.format(context.getResources()
                                        .getString(R.string.last_message_noti_delete_poll_other), contacts.getAlias(), messages.getBody());
                                text = String.format(context.getResources()
                                        .getString(R.string.notification_warning_delete_poll), messages.getBody());
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 8:
                        // Type 8 always uses the raw body as text. bodyText and the large icon are
                        // set only for conversation type 7, so other conversations keep the
                        // earlier bodyText.
                        text = messages.getBody();
                        if (conversation.getType() == 7) {
                            this.bodyText = messages.getBody();
                            Bitmap bitmap = DeviceUtils.loadAvatar(conversation.getAvatar());
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        }
                        break;
                    case 9: {
                        text = context.getResources().getString(R.string.sticker_default_text);
                        if (conversation.getType() == 2) {
                            this.senderName = contacts.getAlias();
                            this.bodyText = String.format(context.getResources()
                                    .getString(R.string.contact_sent_sticker), "");
                            Bitmap bitmap = DeviceUtils.loadAvatar(conversation.getAvatar());
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        } else {
                            this.bodyText = context.getResources().getString(R.string.sent_sticker);
                            Bitmap bitmap = DeviceUtils.getContactAvatar(contacts);
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        }
                        break;
                    }
                    case 10: {
                        text = context.getResources().getString(R.string.title_top_file_notify);
                        if (conversation.getType() == 2) {
                            this.senderName = contacts.getAlias();
                            this.bodyText = String.format(context.getResources()
                                    .getString(R.string.contact_sent_file), "");
                            Bitmap bitmap = DeviceUtils.loadAvatar(conversation.getAvatar());
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        } else {
                            this.bodyText = context.getResources().getString(R.string.sent_files);
                            Bitmap bitmap = DeviceUtils.getContactAvatar(contacts);
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        }
                        break;
                    }
                    case 11: {
                        text = context.getResources().getString(R.string.voice_message_default_text);
                        if (conversation.getType() == 2) {
                            this.senderName = contacts.getAlias();
                            this.bodyText = String.format(context.getResources()
                                    .getString(R.string.contact_sent_voice), "");
                            Bitmap bitmap = DeviceUtils.loadAvatar(conversation.getAvatar());
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        } else if (conversation.getType() == 8) {
                            this.bodyText = context.getResources().getString(R.string.sent_voice);
                            Bitmap bitmap = DeviceUtils.loadAvatar(conversation.getAvatar());
                            if (bitmap != null) {
                                bitmap = DeviceUtils.formatAvatar(bitmap);
                            } else {
                                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.avt_bot_default);
                            }
                            this.largeIcon = bitmap;
                        } else {
                            this.bodyText = context.getResources().getString(R.string.sent_voice);
                            Bitmap bitmap = DeviceUtils.getContactAvatar(contacts);
                            if (bitmap != null) {
                                this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                            }
                        }
                        break;
                    }
                    case 13:
                    // Types 13 and 14 share the shared-contact strings and always try the
                    // contact's avatar, even in groups.
                    case 14: {
                        text = context.getResources().getString(R.string.title_noti_share_contacts);
                        this.bodyText = context.getResources().getString(R.string.title_noti_share_contacts);
                        Bitmap bitmap = DeviceUtils.getContactAvatar(contacts);
                        if (bitmap != null) {
                            this.largeIcon = DeviceUtils.formatAvatar(bitmap);
                        }
                        break;
                    }
                    default:
                        // Unlisted types fall back to the raw body, with the title switched to the
                        // contact's alias.
                        this.boldName = String.format("<strong>%s</strong>", contacts.getAlias());
                        this.bodyText = messages.getBody();
                        text = messages.getBody();
                        break;
                }
            }
            // The style message uses the current time rather than the message time, and a Person
            // built from the same builder, so it carries the same key, name and icon.
            this.contentText = text;
            NotificationCompat.MessagingStyle.Message styleMessage = new NotificationCompat.MessagingStyle.Message(text,
                    System.currentTimeMillis(), builder.build());
            ((NotificationCompat.MessagingStyle) this.messagingStyle).addMessage(styleMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((NotificationCompat.MessagingStyle) this.messagingStyle).setGroupConversation(isGroup);
        // Runs after the channel, text and style fields are filled, so the helper receives this
        // object already configured.
        this.replyAction = AppHelper.createDefaultChannel(context, this);
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, MainActivity.class);
        // The whole conversation is passed as a Parcelable under this key for the activity to read
        // when the notification is tapped.
        bundle.putParcelable("CNZG2", conversation);
        intent.putExtras(bundle);
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // Adds the activity's declared parent activities below it, so Back from the opened screen
        // follows that parent chain instead of leaving the app.
        taskStackBuilder.addNextIntentWithParentStack(intent);
        int flag;
        // From Android 12 (API 31) a PendingIntent must declare its mutability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The request code is the conversation id truncated to int, so each conversation gets
            // its own PendingIntent. FLAG_UPDATE_CURRENT swaps the extras of an existing one with
            // the same code; conversation 42 uses request code 42.
            flag = (int) conversation.getId();
            this.contentIntent = taskStackBuilder.getPendingIntent(flag, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            flag = (int) conversation.getId();
            this.contentIntent = taskStackBuilder.getPendingIntent(flag, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Synchronized on the class, so two calls to create never build notifications at the same
     * time; direct constructor calls are not covered by this lock.
     */
    public static synchronized ConversationMessageNotification create(Context context, Conversation conversation, Contacts contacts, Object message, boolean alert, boolean silent) {
        return new ConversationMessageNotification(context, conversation, contacts, message, alert, silent);
    }
}
