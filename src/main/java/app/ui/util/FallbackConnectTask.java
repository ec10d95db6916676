package app.ui.util;

import android.content.Context;
import android.widget.Toast;

import com.galdarel.messenger.R;

import app.chat.base.NotificationDialog;
import app.database.AppHelper;

/**
 * Confirm makes up to three attempts, and each one runs only if the previous one threw.
 */
public class FallbackConnectTask extends NotificationDialog {

    public final ConnectionManager owner;
    public final Context appContext;

    @Override
    public void onConfirm() {
        try {
            AppHelper.getSettings().setBusy(true);
            // The order is: connect endpoint with connectToken, then fallback endpoint with
            // fallbackToken, then connect endpoint again with fallbackRetryToken.
            ConnectionManager.attemptConnection(owner, appContext, owner.connectEndpoint, owner.connectToken);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                AppHelper.getSettings().setBusy(true);
                ConnectionManager.attemptConnection(owner, appContext, owner.fallbackEndpoint, owner.fallbackToken);
            } catch (Exception f) {
                f.printStackTrace();
                try {
                    AppHelper.getSettings().setBusy(true);
                    ConnectionManager.attemptConnection(owner, appContext, owner.connectEndpoint, owner.fallbackRetryToken);
                } catch (Exception g) {
                    // If the third attempt fails, the error is logged, busy is cleared and the
                    // user is told that the connection failed.
                    g.printStackTrace();
                    AppHelper.getSettings().setBusy(false);
                    Toast.makeText(appContext, R.string.an_error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public FallbackConnectTask(ConnectionManager owner, Context context, String title, String message, Context appContext) {
        super(context, title, message);
        this.owner = owner;
        this.appContext = appContext;
    }
}
