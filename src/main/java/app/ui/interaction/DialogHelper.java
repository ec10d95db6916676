/*
 * Static helpers: a seconds-to-clock formatter and a touch handler that turns a press into a tap
 * or long-press report. handleTouch stores the press time in a caller-owned LongRef and posts
 * notifyReleased on the handler; the release then either reports a tap or just clears the handler.
 */
package app.ui.interaction;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.Arrays;

public final class DialogHelper {
    public static boolean touchActive = false;

    /**
     * Splits whole seconds into hours, minutes and seconds; the hour field appears only when
     * nonzero, e.g. 3725 gives 01:02:05 and 125 gives 02:05.
     */
    public static final String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long secondsPerMinute = 60;
        long minutes = (seconds % 3600) / secondsPerMinute;
        long remainingSeconds = seconds % secondsPerMinute;
        String format = hours > 0 ? String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(remainingSeconds)}, 3)) : String.format("%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(minutes), Long.valueOf(remainingSeconds)}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        return format;
    }

    /**
     * Body of the runnable handleTouch posts on press; hands false and the touched view to the
     * listener.
     */
    public static final void notifyReleased(Function2 listener, View view) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Boolean isClick = Boolean.FALSE;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        listener.invoke(isClick, view);
    }

    /**
     * Always returns false, leaving the event unconsumed. With maxTapDuration 200 and
     * longPressDelay 500: release at 150 ms reports true, at 300 ms nothing, at 700 ms only the
     * earlier false.
     */
    public static final boolean handleTouch(Ref.LongRef currentTime, Handler handler, long longPressDelay, long maxTapDuration, Function2 listener, View view, MotionEvent event) {
        Intrinsics.checkNotNullParameter(currentTime, "$currentTime");
        Intrinsics.checkNotNullParameter(handler, "$handler");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        // Any other action, and a null event, changes nothing.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            currentTime.element = System.currentTimeMillis();
            // Reports a long press (false) once the delay passes without a release
            handler.postDelayed(() -> notifyReleased(listener, view), longPressDelay);
        } else if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Inclusive bound: a release exactly maxTapDuration ms after the press still counts as
            // a tap.
            if (System.currentTimeMillis() - currentTime.element <= maxTapDuration) {
                Boolean isClick = Boolean.TRUE;
                Intrinsics.checkNotNullExpressionValue(view, "view");
                listener.invoke(isClick, view);
            }
            // A null token removes every pending callback and message on this handler, so other
            // work posted to it is dropped too.
            handler.removeCallbacksAndMessages(null);
        } else if (event != null && event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture reports nothing; drop the pending long-press report
            handler.removeCallbacksAndMessages(null);
        }
        return false;
    }
}
