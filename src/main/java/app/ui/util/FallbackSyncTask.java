package app.ui.util;

import android.content.Context;

import app.chat.base.NotificationDialog;
import app.database.AppHelper;

/**
 * Confirm makes up to three attempts, and each one runs only if the previous one threw.
 */
public class FallbackSyncTask extends NotificationDialog {

    public final ConnectionManager owner;
    public final Context appContext;

    @Override
    public void onConfirm() {
        try {
            AppHelper.getSettings().setBusy(true);
            // The order is: altSync endpoint with altSyncToken, then fallbackSync endpoint with
            // its token, then altSync endpoint with fallbackSyncRetryToken.
            ConnectionManager.attemptConnection(owner, appContext, owner.altSyncEndpoint, owner.altSyncToken);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                AppHelper.getSettings().setBusy(true);
                ConnectionManager.attemptConnection(owner, appContext, owner.fallbackSyncEndpoint, owner.fallbackSyncToken);
            } catch (Exception f) {
                f.printStackTrace();
                try {
                    AppHelper.getSettings().setBusy(true);
                    ConnectionManager.attemptConnection(owner, appContext, owner.altSyncEndpoint, owner.fallbackSyncRetryToken);
                } catch (Exception g) {
                    // If the third attempt fails, the error is logged and busy is cleared.
                    g.printStackTrace();
                    AppHelper.getSettings().setBusy(false);
                }
            }
        }
    }

    public FallbackSyncTask(ConnectionManager owner, Context context, String title, String message, Context appContext) {
        super(context, title, message);
        this.owner = owner;
        this.appContext = appContext;
    }
}
