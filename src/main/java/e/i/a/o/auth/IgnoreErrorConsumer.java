package e.i.a.o.auth;

import io.reactivex.functions.Consumer;

// Errors while loading the PIN status are ignored.
public final class IgnoreErrorConsumer implements Consumer<Throwable> {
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
