package app.util;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

/**
 * Device-level helpers of the push service: keeping the device awake while an incoming call is
 * set up, and raising app events (EventBus tags) from outside a screen.
 */
public final class SystemUtils {

    /** How long an incoming call push keeps the CPU awake. */
    private static final long CALL_WAKE_MS = 10_000L;

    private SystemUtils() {
    }

    /**
     * Keeps the CPU running for a few seconds so the call push can register with the SIP server
     * and show the incoming call while the device sleeps.
     */
    public static void prepareIncomingCall(Context context) {
        if (context == null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "messenger:incoming_call");
        lock.setReferenceCounted(false);
        lock.acquire(CALL_WAKE_MS);
    }

    /** Raises an app event with an empty bundle (event 96 reloads the unread contacts). */
    public static void trackEvent(int tag) {
        Preconditions.post(tag, new Bundle());
    }

    /** Raises an app event carrying a number (event 53 warns that the device clock is wrong). */
    public static void trackEventValue(int tag, int value) {
        Preconditions.post(tag, value);
    }
}
