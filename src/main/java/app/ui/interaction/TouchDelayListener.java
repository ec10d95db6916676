/*
 * Touch listener that forwards each event, with its stored press-time holder, handler, delays and
 * callback, to DialogHelper.handleTouch.
 */
package app.ui.interaction;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class TouchDelayListener implements View.OnTouchListener {
    /**
     * Mutable holder written on ACTION_DOWN and read on ACTION_UP; listeners given the same
     * LongRef share one press time.
     */
    private final Ref.LongRef currentTime;
    private final Handler handler;
    private final long longPressDelay;
    private final long maxTapDuration;
    private final Function2 listener;

    public TouchDelayListener(Ref.LongRef currentTime, Handler handler, long longPressDelay, long maxTapDuration, Function2 listener) {
        this.currentTime = currentTime;
        this.handler = handler;
        this.longPressDelay = longPressDelay;
        this.maxTapDuration = maxTapDuration;
        this.listener = listener;
    }

    @Override  // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        DialogHelper.handleTouch(this.currentTime, this.handler, this.longPressDelay, this.maxTapDuration, this.listener, view, motionEvent);
        // Returns false regardless of handleTouch, so the event is never consumed here.
        return false;
    }
}
