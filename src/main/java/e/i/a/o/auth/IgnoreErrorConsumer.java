package e.i.a.o.auth;

import g.c.u.c_2;

// Errors while loading the PIN status are ignored.
public final class IgnoreErrorConsumer implements c_2<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    /**
     * Private so that INSTANCE stays the only instance shared by all callers.
     */
    private IgnoreErrorConsumer() {
    }

    @Override
    public final void accept(Throwable it) {
    }
}
