/*
 * Shared, stateless one-argument callback used as the error handler of contact lookups: it prints
 * the throwable's stack trace and returns Unit.
 */
package app.callrating;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContactErrorLogger
        extends Lambda implements Function1 {
    public static final ContactErrorLogger INSTANCE =
            new ContactErrorLogger();
    @Override public Object invoke(final Object p0) {
        final Throwable throwable = (Throwable)p0;
        // A null argument is rejected before anything is printed.
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        throwable.printStackTrace();
        return Unit.INSTANCE;
    }

    public ContactErrorLogger() {
        super(1);
    }

}
