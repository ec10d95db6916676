package com.galdarel.messenger.ui.profile.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Binds fragment_notification_setting: a header with back icon and title, the notification, sound
 * and vibration switches and the two ringtone rows.
 */
public final class NotificationSettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final SettingItem notificationSwitch;
    @NonNull
    public final SettingItem soundSwitch;
    @NonNull
    public final SettingItem vibrateSwitch;
    @NonNull
    public final SettingItem callRingtoneItem;
    @NonNull
    public final SettingItem messageRingtoneItem;

    public NotificationSettingsBinding(@NonNull LinearLayout root, @NonNull ImageView backButton,
            @NonNull CustomTextView titleText, @NonNull SettingItem notificationSwitch,
            @NonNull SettingItem soundSwitch, @NonNull SettingItem vibrateSwitch,
            @NonNull SettingItem callRingtoneItem, @NonNull SettingItem messageRingtoneItem) {
        this.root = root;
        this.backButton = backButton;
        this.titleText = titleText;
        this.notificationSwitch = notificationSwitch;
        this.soundSwitch = soundSwitch;
        this.vibrateSwitch = vibrateSwitch;
        this.callRingtoneItem = callRingtoneItem;
        this.messageRingtoneItem = messageRingtoneItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Throws NullPointerException naming the first view missing from the layout.
     */
    @NonNull
    public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_notification_setting, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        String missingId;
        ImageView ivBack = view.findViewById(R.id.iv_back);
        CustomTextView tvTitle = view.findViewById(R.id.tv_title);
        SettingItem stNotification = view.findViewById(R.id.st_notification);
        SettingItem stSound = view.findViewById(R.id.st_sound);
        SettingItem stVibrate = view.findViewById(R.id.st_vibrate);
        SettingItem stCallRingtone = view.findViewById(R.id.st_call_ringtone);
        SettingItem stMessageRingtone = view.findViewById(R.id.st_message_ringtone);
        if (ivBack == null) {
            missingId = "ivBack";
        } else if (tvTitle == null) {
            missingId = "tvTitle";
        } else if (stNotification == null) {
            missingId = "stNotification";
        } else if (stSound == null) {
            missingId = "stSound";
        } else if (stVibrate == null) {
            missingId = "stVibrate";
        } else if (stCallRingtone == null) {
            missingId = "stCallRingtone";
        } else if (stMessageRingtone == null) {
            missingId = "stMessageRingtone";
        } else {
            return new NotificationSettingsBinding((LinearLayout) view, ivBack, tvTitle, stNotification,
                    stSound, stVibrate, stCallRingtone, stMessageRingtone);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
