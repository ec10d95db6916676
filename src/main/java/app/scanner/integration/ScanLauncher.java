package app.scanner.integration;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a scanner screen. Callers put options for it in extras (for example
 * "SCAN_ORIENTATION_LOCKED" or "BEEP_ENABLED") and name the screen in captureActivity.
 */
public class ScanLauncher {

    public final Activity activity;
    public final Map<String, Object> extras = new HashMap<>();
    public Class<?> captureActivity;

    public ScanLauncher(Activity activity) {
        this.activity = activity;
    }

    public void startScan() {
        Intent intent = new Intent(activity, captureActivity);
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                intent.putExtra(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(entry.getKey(), (Long) value);
            } else if (value != null) {
                intent.putExtra(entry.getKey(), value.toString());
            }
        }
        activity.startActivity(intent);
    }
}
