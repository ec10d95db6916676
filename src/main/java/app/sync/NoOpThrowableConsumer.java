package app.sync;

import io.reactivex.functions.Consumer;

/**
 * Single-instance RxJava Consumer that swallows any Throwable given to it, so the error is neither
 * logged nor rethrown.
 */
public final class NoOpThrowableConsumer implements Consumer<Throwable> {
    public static final NoOpThrowableConsumer instance = new NoOpThrowableConsumer();

    private NoOpThrowableConsumer () {}

    @Override
    public void accept(final Throwable ignored) {
        //ignored
    }
}
