package app.ui.util;

import android.content.Context;

import app.chat.base.NotificationDialog;
import app.database.AppHelper;

/**
 * Dialog whose confirm starts a connection with the owner's cleanup endpoint and cleanup token.
 */
public class CleanupTask extends NotificationDialog {

    public final ConnectionManager owner;
    public final Context appContext;

    @Override
    public void onConfirm() {
        try {
            // Busy is set before the attempt. If the attempt throws, the exception is logged and busy
            // is cleared here.
            AppHelper.getSettings().setBusy(true);
            ConnectionManager.attemptConnection(owner, appContext, owner.cleanupEndpoint, owner.cleanupToken);
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.getSettings().setBusy(false);
        }
    }

    public CleanupTask(ConnectionManager owner, Context context, String title, String message, Context appContext) {
        super(context, title, message);
        this.owner = owner;
        this.appContext = appContext;
    }
}
