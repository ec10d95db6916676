package app.pin.widget.barcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.library.qrcodescanner.DecoratedBarcodeView;

/**
 * Runs a scanner screen: asks for the camera, keeps the camera running while the screen is
 * resumed, locks the orientation it was opened in, and closes the screen after five minutes
 * without a result.
 */
public class CaptureManager {

    /** Request code of the camera permission request. */
    public static final int CAMERA_PERMISSION_REQUEST = 250;

    public final Activity activity;
    public final DecoratedBarcodeView barcodeView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final InactivityTimer inactivityTimer;
    public int orientationLock = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public boolean destroyed;
    public boolean showDialogIfMissingCameraPermission = true;
    public boolean showMissingPermissionDialog = true;
    public String missingCameraPermissionDialogMessage = "";
    public String missingPermissionMessage = "";
    private boolean asked;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        this.inactivityTimer = new InactivityTimer(activity);
    }

    /** Restores the orientation lock after a restart, else locks the current orientation. */
    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            orientationLock = savedInstanceState.getInt("SAVED_ORIENTATION_LOCK", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (orientationLock == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            orientationLock = activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        activity.setRequestedOrientation(orientationLock);
    }

    /** Starts reading (the view's callback gets the codes). */
    public void decode() {
        inactivityTimer.start();
    }

    public void onResume() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else if (!asked) {
            asked = true;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
        inactivityTimer.start();
    }

    public void onPause() {
        inactivityTimer.cancel();
        barcodeView.pause();
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else if (showDialogIfMissingCameraPermission && showMissingPermissionDialog && !destroyed) {
            String message = !missingCameraPermissionDialogMessage.isEmpty() ? missingCameraPermissionDialogMessage : missingPermissionMessage;
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (d, w) -> activity.finish())
                    .setOnCancelListener(d -> activity.finish())
                    .show();
        }
    }

    /** Closes the screen when nothing was read for a while. */
    public static class InactivityTimer {
        private static final long TIMEOUT_MS = 5 * 60 * 1000L;
        private final Activity activity;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable finish;

        public InactivityTimer(Activity activity) {
            this.activity = activity;
            this.finish = activity::finish;
        }

        public void start() {
            cancel();
            handler.postDelayed(finish, TIMEOUT_MS);
        }

        public void cancel() {
            handler.removeCallbacks(finish);
        }
    }
}
