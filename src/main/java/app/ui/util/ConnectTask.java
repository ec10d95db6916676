package app.ui.util;

import android.content.Context;

import app.chat.base.NotificationDialog;
import app.database.AppHelper;

/**
 * Dialog whose confirm starts a connection with the owner's primary endpoint and primary token.
 */
public class ConnectTask extends NotificationDialog {

    public final ConnectionManager owner;
    public final Context appContext;

    @Override
    public void onConfirm() {
        try {
            // Busy is set before the attempt. If the attempt throws, the exception is logged and busy
            // is cleared here.
            AppHelper.getSettings().setBusy(true);
            ConnectionManager.attemptConnection(owner, appContext, owner.primaryEndpoint, owner.primaryToken);
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.getSettings().setBusy(false);
        }
    }

    public ConnectTask(ConnectionManager owner, Context context, String title, String message, Context appContext) {
        super(context, title, message);
        this.owner = owner;
        this.appContext = appContext;
    }
}
