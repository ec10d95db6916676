package app.shared.core.utils;

import android.content.Context;
import android.content.Intent;

import app.chat.base.NotificationDialog;

/**
 * Explains why the app should be allowed to start on its own and, on confirm, opens the phone
 * maker's auto start screen (the first of the given intents the phone has). Shown at once.
 */
public class AutoStartDialog extends NotificationDialog {

    public final AutoStartHelper helper;
    public final Context launcher;
    public final Intent[] intents;

    public AutoStartDialog(AutoStartHelper helper, Context context, String title, String content,
                           Context launcher, Intent... intents) {
        super(context, title, content);
        this.helper = helper;
        this.launcher = launcher;
        this.intents = intents;
    }

    @Override
    public void onConfirm() {
        helper.open(launcher, intents);
    }
}
