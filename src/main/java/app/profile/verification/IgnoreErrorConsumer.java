package app.profile.verification;

import g.c.u.c_2;

/**
 * Shared error handler that drops any Throwable without logging it.
 */
public final class IgnoreErrorConsumer
        implements c_2<Throwable> {

    public static final IgnoreErrorConsumer INSTANCE;

    private IgnoreErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
    }

    static {
        INSTANCE = new IgnoreErrorConsumer();
    }
}
