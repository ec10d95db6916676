package app.shared.core.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The "auto start" settings screens of phone makers that stop apps from starting in the
 * background (the app needs it to receive calls and messages). Each intent opens the maker's
 * screen when the phone has it.
 */
public class AutoStartHelper {

    public final Intent miuiAutoStartIntent = screen("com.miui.securitycenter",
            "com.miui.permcenter.autostart.AutoStartManagementActivity");
    public final Intent asusAutoStartIntent = screen("com.asus.mobilemanager",
            "com.asus.mobilemanager.entry.FunctionActivity");
    public final Intent letvAutoStartIntent = screen("com.letv.android.letvsafe",
            "com.letv.android.letvsafe.AutobootManageActivity");
    public final Intent honorAutoStartIntent = screen("com.huawei.systemmanager",
            "com.huawei.systemmanager.optimize.process.ProtectActivity");
    public final Intent oppoAutoStartIntentA = screen("com.coloros.safecenter",
            "com.coloros.safecenter.permission.startup.StartupAppListActivity");
    public final Intent oppoAutoStartIntentB = screen("com.coloros.safecenter",
            "com.coloros.safecenter.startupapp.StartupAppListActivity");
    public final Intent vivoAutoStartIntentA = screen("com.iqoo.secure",
            "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
    public final Intent vivoAutoStartIntentB = screen("com.vivo.permissionmanager",
            "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
    public final Intent nokiaAutoStartIntent = screen("com.evenwell.powersaving.g3",
            "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity");

    private static Intent screen(String packageName, String activityName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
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
