/*
 * Adapts a no-argument callback to the one-argument function form that startTimer's subscriber
 * calls.
 */
package com.galdarel.messenger.ui.melvanix;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/* Runs the wrapped callback when the timer emits. */
public final class TimerCallback extends Lambda implements Function1 {
    public final Function0<Unit> callback;

    @Override
    public Object invoke(Object value) {
        callback.invoke();
        return Unit.INSTANCE;
    }

    public TimerCallback(Function0<Unit> callback) {
        // super(1) gives the lambda an arity of one, matching invoke, whose argument is ignored.
        super(1);
        this.callback = callback;
    }
}
