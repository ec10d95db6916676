/*
 * Error callback that prints the Throwable's stack trace and returns Unit; the presenter's
 * saveEditedImage uses it for copy failures.
 */
package app.signet.editimage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PrintErrorHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public static final PrintErrorHandler INSTANCE =
            new PrintErrorHandler();

    public PrintErrorHandler() {
        super(1);
    }

    @Override
    public Unit invoke(Throwable it) {
        it.printStackTrace();
        return Unit.INSTANCE;
    }
}
