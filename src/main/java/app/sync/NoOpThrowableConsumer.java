package app.sync;

import g.c.u.c_2;

/**
 * Shared stateless instance that drops any error passed to it.
 */
public final class NoOpThrowableConsumer implements c_2<Throwable> {
    public static final NoOpThrowableConsumer instance = new NoOpThrowableConsumer();

    private NoOpThrowableConsumer () {}

    @Override
    public void accept(final Throwable ignored) {
        //ignored
    }
}
