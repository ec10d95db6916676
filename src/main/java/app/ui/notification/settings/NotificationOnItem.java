/*
 * Confirmation dialog for turning notifications off. Cancelling sets the fragment's switch back
 * on, while confirming asks the fragment's presenter to set notifications disabled.
 */
package app.ui.notification.settings;

import android.content.Context;

import com.galdarel.messenger.ui.profile.notification.NotificationFragment;

import app.chat.base.ConfirmDialog;

public class NotificationOnItem extends ConfirmDialog {

    public final NotificationFragment fragment;

    @Override
    public void onCancel() {
        fragment.binding.notificationSwitch.setCheck(true);
    }

    public NotificationOnItem(NotificationFragment fragment, Context context) {
        super(context);

        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.presenter.setNotificationsEnabled(false);
    }

}
