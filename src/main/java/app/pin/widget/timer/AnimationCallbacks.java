package app.pin.widget.timer;

import android.view.View;

/**
 * Callbacks of a view's countdown ({@code ViewCountdowns}): a tick with the time left, then the
 * end. The screens implement them under several names, so every interface here carries all of
 * those names as no-op defaults; an implementation overrides one tick and one end method.
 */
public final class AnimationCallbacks {

    private AnimationCallbacks() {
    }

    /** Every countdown callback; the timer calls each tick name on a tick and each end name at the end. */
    public interface Base {
        default void onTick(View view, long remaining) {
        }

        default void onTimeChanged(View view, long remaining) {
        }

        default void bindTimestamp(View view, long remaining) {
        }

        default void onTimerTick(View view, long remaining) {
        }

        default void onAnimationTick(View view, long remaining) {
        }

        default void onAnimationUpdate(View view, long remaining) {
        }

        default void onAnimationEnd(View view, long remaining) {
        }

        default void onCountdownTick(View view, long remaining) {
        }

        default void onFinish(View view) {
        }

        default void onFinished(View view) {
        }

        default void onClose(View view) {
        }

        default void onClick(View view) {
        }

        default void onStart(View view) {
        }

        default void onTimerStart(View view) {
        }

        default void onAnimationEnd(View view) {
        }

        default void onCountdownFinish(View view) {
        }

        /** Dispatches a tick to every tick name. */
        default void dispatchTick(View view, long remaining) {
            onTick(view, remaining);
            onTimeChanged(view, remaining);
            bindTimestamp(view, remaining);
            onTimerTick(view, remaining);
            onAnimationTick(view, remaining);
            onAnimationUpdate(view, remaining);
            onAnimationEnd(view, remaining);
            onCountdownTick(view, remaining);
        }

        /** Dispatches the end to every end name. */
        default void dispatchEnd(View view) {
            onFinish(view);
            onFinished(view);
            onClose(view);
            onClick(view);
            onStart(view);
            onTimerStart(view);
            onAnimationEnd(view);
            onCountdownFinish(view);
        }
    }

    public interface Listener extends Base {
    }

    public interface Callback extends Base {
    }

    public interface TimerCallback extends Base {
    }

    public interface TickListener extends Base {
    }

    public interface TimerListener extends Base {
    }

    public interface AnimationListener extends Base {
    }
}
