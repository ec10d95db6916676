package app.melvanix;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Shared handler. Lookup failures are only printed, and the view is not told.
 */
public final class ContactErrorLogger
        extends Lambda implements Function1 {
    public static final ContactErrorLogger INSTANCE =
            new ContactErrorLogger();
    @Override public Object invoke(final Object p0) {
        final Throwable throwable = (Throwable)p0;
        Intrinsics.d(throwable, "throwable");
        throwable.printStackTrace();
        return Unit.INSTANCE;
    }

    public ContactErrorLogger() {
        super(1);
    }

}
