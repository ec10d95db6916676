/*
 * Notification dialog built from a styled title and message. Its onConfirm is empty, so confirming
 * adds no action of its own.
 */
package app.chat.item;

import android.content.Context;
import android.text.Spanned;

import app.chat.base.NotificationDialog;

public final class SpannedNotificationDialog extends NotificationDialog {
    public SpannedNotificationDialog(Spanned mTitle, Spanned mMessageSpanned, Context context) {
        super(context, mTitle, mMessageSpanned);
    }

    @Override
    public void onConfirm() {
    }
}
