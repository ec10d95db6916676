/*
 * Click listener that ignores clicks arriving too soon after the last click that ran, timed with
 * the monotonic elapsedRealtime clock.
 */
package app.ui.interaction;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DebouncedClickListener implements View.OnClickListener {
    public final Function0<Unit> action;
    public long lastClickTime;
    public final long minIntervalMillis;

    public DebouncedClickListener(long minIntervalMillis, Function0<Unit> action) {
        this.minIntervalMillis = minIntervalMillis;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        // With a 500 ms interval and lastClickTime 1000, a click at 1300 (300 < 500) is ignored
        // and one at 1500 runs; ignored clicks leave lastClickTime unchanged.
        if (SystemClock.elapsedRealtime() - this.lastClickTime < this.minIntervalMillis) {
            return;
        }
        this.action.invoke();
        // Stamped after the action returns, so a slow action shifts the window later.
        this.lastClickTime = SystemClock.elapsedRealtime();
    }
}
