package app.sync;

import io.reactivex.functions.Consumer;

/**
 * Single-instance RxJava Consumer whose accept does nothing with the Boolean it gets; the private
 * constructor keeps instance the only one.
 */
public final class IgnoreBooleanResultConsumer implements Consumer<Boolean> {
    public static final IgnoreBooleanResultConsumer instance = new IgnoreBooleanResultConsumer();

    private IgnoreBooleanResultConsumer () { }

    @Override
    public void accept(final Boolean ignored) {
        //ignored
    }
}
