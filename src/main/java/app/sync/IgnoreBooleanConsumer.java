/*
 * Shared, stateless RxJava Consumer. The private constructor makes instance the only object, so
 * callers reuse it rather than allocating their own.
 */
package app.sync;

import io.reactivex.functions.Consumer;

/**
 * Ignores passed in boolean value.
 */
public final class IgnoreBooleanConsumer implements Consumer<Boolean> {
    public static final IgnoreBooleanConsumer instance = new IgnoreBooleanConsumer();

    private IgnoreBooleanConsumer () { }

    @Override
    public void accept(final Boolean ignored) {
        //ignored
    }
}
