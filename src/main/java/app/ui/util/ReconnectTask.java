package app.ui.util;

import android.content.Context;

import app.chat.base.NotificationDialog;
import app.database.AppHelper;

/**
 * Dialog whose confirm starts a connection with the owner's reconnect endpoint and reconnect
 * token.
 */
public class ReconnectTask extends NotificationDialog {

    public final ConnectionManager owner;
    public final Context appContext;

    @Override
    public void onConfirm() {
        try {
            // Busy is set before the attempt. An exception is logged, and busy is cleared
            // here.
            AppHelper.getSettings().setBusy(true);
            ConnectionManager.attemptConnection(owner, appContext, owner.reconnectEndpoint, owner.reconnectToken);
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.getSettings().setBusy(false);
        }
    }

    public ReconnectTask(ConnectionManager owner, Context context, String title, String message, Context appContext) {
        super(context, title, message);
        this.owner = owner;
        this.appContext = appContext;
    }
}
