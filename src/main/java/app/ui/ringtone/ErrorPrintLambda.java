package app.ui.ringtone;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Shared stateless instance. Errors are only printed, not shown or rethrown.
 */
public final class ErrorPrintLambda extends Lambda implements Function1 {
    public static final ErrorPrintLambda INSTANCE = new ErrorPrintLambda();

    public ErrorPrintLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Throwable obj = (Throwable) o;
        Intrinsics.d(obj, "obj");
        obj.printStackTrace();
        return Unit.a;
    }
}
