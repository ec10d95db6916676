package app.ui.util;

import android.content.Context;

import app.chat.base.NotificationDialog;
import app.database.AppHelper;

/**
 * Dialog whose confirm starts a connection with the owner's sync endpoint and sync token.
 */
public class SyncTask extends NotificationDialog {

    public final ConnectionManager owner;
    public final Context appContext;

    @Override
    public void onConfirm() {
        try {
            // Busy is set before the attempt. If the attempt throws, busy is cleared and the
            // exception is logged.
            AppHelper.getSettings().setBusy(true);
            ConnectionManager.attemptConnection(owner, appContext, owner.syncEndpoint, owner.syncToken);
        } catch (Exception e) {
            AppHelper.getSettings().setBusy(false);
            e.printStackTrace();
        }
    }

    public SyncTask(ConnectionManager owner, Context context, String title, String message, Context appContext) {
        super(context, title, message);
        this.owner = owner;
        this.appContext = appContext;
    }
}
