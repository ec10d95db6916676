package app.pin.widget.view.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.pin.widget.timer.AnimationCallbacks;
import kotlin.jvm.functions.Function0;

/**
 * Countdowns bound to views (one per view): ticks every interval with the time left until an
 * end time on the {@link SystemClock#elapsedRealtime()} clock, then reports the end. Starting a
 * new countdown on a view replaces its old one.
 */
public class ViewCountdowns {

    /** A countdown callback (tick and end). */
    public interface Listener extends AnimationCallbacks.Base {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<View, Runnable> running = new HashMap<>();

    public ViewCountdowns() {
    }

    /** Counts down to {@code endTime} (elapsed-realtime ms), ticking every {@code interval} ms. */
    public void start(View view, long endTime, long interval, AnimationCallbacks.Base listener) {
        stop(view);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                long remaining = endTime - SystemClock.elapsedRealtime();
                if (remaining <= 0) {
                    running.remove(view);
                    listener.dispatchTick(view, 0L);
                    listener.dispatchEnd(view);
                    return;
                }
                listener.dispatchTick(view, remaining);
                handler.postDelayed(this, Math.min(interval, remaining));
            }
        };
        running.put(view, tick);
        handler.post(tick);
    }

    /** Counts down to {@code endTime} and then runs {@code onEnd}. */
    public void start(View view, long endTime, long interval, Function0<?> onEnd) {
        start(view, endTime, interval, new Listener() {
            @Override
            public void onFinish(View v) {
                onEnd.invoke();
            }
        });
    }

    /** Stops the view's countdown without reporting an end. */
    public void stop(View view) {
        Runnable tick = running.remove(view);
        if (tick != null) {
            handler.removeCallbacks(tick);
        }
    }

    public void cancel(View view) {
        stop(view);
    }

    /** Stops every countdown. */
    public void cancel() {
        for (Runnable tick : running.values()) {
            handler.removeCallbacks(tick);
        }
        running.clear();
    }

    public void cancelAll() {
        cancel();
    }

    public void release() {
        cancel();
    }

    /** The view's countdown stops when the view leaves the window. */
    public void attach(View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stop(v);
            }
        });
    }

    public void bind(View view) {
        attach(view);
    }
}
