/*
 * Confirmation dialog tied to a notification fragment. Cancelling turns the fragment's
 * notification switch back off. Confirming opens the system's app notification settings screen for
 * this app's package.
 */
package app.ui.notification.settings;

import android.content.Context;
import android.content.Intent;

import com.galdarel.messenger.ui.profile.notification.NotificationFragment;

import app.chat.base.ConfirmDialog;

public class NotificationOffItem extends ConfirmDialog {

    public final NotificationFragment fragment;

    @Override
    public void onCancel() {
        fragment.binding.notificationSwitch.setCheck(false);
    }

    public NotificationOffItem(NotificationFragment fragment, Context context) {
        super(context);

        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        // The action and extra strings are the platform's app notification settings action and its
        // package extra, so the settings screen opens for this app.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", fragment.getContext().getPackageName());
        fragment.startActivity(intent);
    }

}
