package app.recall.detail;

import g.c.u.c_2;

/**
 * Shared stateless consumer that discards whatever it receives; it handles errors from
 * loadCallDetails.
 */
public final class IgnoreErrorConsumer implements c_2 {
    public static final IgnoreErrorConsumer instance = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() { }

    @Override
    public final void accept(Object object1) { }
}
