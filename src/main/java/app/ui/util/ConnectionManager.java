package app.ui.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The "auto start" settings screens of phone makers that stop apps from starting in the
 * background (the app needs it to receive calls and messages). Each endpoint is the maker's
 * settings package and each token the screen (activity) in it; the brand dialogs (ConnectTask
 * Xiaomi, CleanupTask Asus, SyncTask Letv, RefreshTask Honor, ReconnectTask Nokia,
 * FallbackConnectTask Oppo, FallbackSyncTask Vivo) open them on confirm.
 */
public class ConnectionManager {

    public final String primaryEndpoint = "com.miui.securitycenter";
    public final String primaryToken = "com.miui.permcenter.autostart.AutoStartManagementActivity";
    public final String cleanupEndpoint = "com.asus.mobilemanager";
    public final String cleanupToken = "com.asus.mobilemanager.entry.FunctionActivity";
    public final String syncEndpoint = "com.letv.android.letvsafe";
    public final String syncToken = "com.letv.android.letvsafe.AutobootManageActivity";
    public final String refreshEndpoint = "com.huawei.systemmanager";
    public final String refreshToken = "com.huawei.systemmanager.optimize.process.ProtectActivity";
    public final String reconnectEndpoint = "com.evenwell.powersaving.g3";
    public final String reconnectToken = "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity";
    public final String connectEndpoint = "com.coloros.safecenter";
    public final String connectToken = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
    public final String fallbackEndpoint = "com.oppo.safe";
    public final String fallbackToken = "com.oppo.safe.permission.startup.StartupAppListActivity";
    public final String fallbackRetryToken = "com.coloros.safecenter.startupapp.StartupAppListActivity";
    public final String altSyncEndpoint = "com.iqoo.secure";
    public final String altSyncToken = "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity";
    public final String fallbackSyncEndpoint = "com.vivo.permissionmanager";
    public final String fallbackSyncToken = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
    public final String fallbackSyncRetryToken = "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager";

    public final Intent miuiAutoStartIntent = screen(primaryEndpoint, primaryToken);
    public final Intent asusAutoStartIntent = screen(cleanupEndpoint, cleanupToken);
    public final Intent letvAutoStartIntent = screen(syncEndpoint, syncToken);
    public final Intent honorAutoStartIntent = screen(refreshEndpoint, refreshToken);
    public final Intent nokiaAutoStartIntent = screen(reconnectEndpoint, reconnectToken);
    public final Intent oppoAutoStartIntentA = screen(connectEndpoint, connectToken);
    public final Intent oppoAutoStartIntentB = screen(connectEndpoint, fallbackRetryToken);
    public final Intent vivoAutoStartIntentA = screen(altSyncEndpoint, altSyncToken);
    public final Intent vivoAutoStartIntentB = screen(fallbackSyncEndpoint, fallbackSyncToken);

    private static Intent screen(String packageName, String activityName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Opens the maker's screen; throws (ActivityNotFoundException) when the phone lacks it. */
    public static void attemptConnection(ConnectionManager owner, Context context, String endpoint, String token) {
        context.startActivity(screen(endpoint, token));
    }

    /** True when the phone has a screen for the intent. */
    public boolean isAvailable(Context context, Intent intent) {
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** Opens the first of the screens the phone has; false when it has none. */
    public boolean open(Context context, Intent... intents) {
        for (Intent intent : intents) {
            if (isAvailable(context, intent)) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (RuntimeException e) {
                    // A maker screen may refuse outside callers; try the next one.
                }
            }
        }
        return false;
    }
}
