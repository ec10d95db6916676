package app.chat.item;

import android.content.Context;

import app.chat.base.NotificationDialog;

/**
 * A notice about the password typed for a protected file (no match, blank, too short); it is
 * shown at once and closes on done.
 */
public final class PasswordNoticeDialog extends NotificationDialog {
    public PasswordNoticeDialog(Context context, String title, String content) {
        super(context, title, content);
    }

    @Override
    public void onConfirm() {
    }
}
