/*
 * Shared stateless error handler that prints a Throwable's stack trace and returns Unit. The
 * single INSTANCE can be passed wherever an error callback is expected.
 */
package app.ui.ringtone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ErrorPrintLambda extends Lambda implements Function1 {
    public static final ErrorPrintLambda INSTANCE = new ErrorPrintLambda();

    public ErrorPrintLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Throwable obj = (Throwable) o;
        // A null argument throws here instead of printing.
        Intrinsics.checkNotNullParameter(obj, "obj");
        obj.printStackTrace();
        return Unit.INSTANCE;
    }
}
