package app.sync;

import g.c.u.c_2;

/**
 * Discards the Boolean result. It behaves the same as IgnoreBooleanConsumer.
 */
public final class IgnoreBooleanResultConsumer implements c_2<Boolean> {
    public static final IgnoreBooleanResultConsumer instance = new IgnoreBooleanResultConsumer();

    private IgnoreBooleanResultConsumer () { }

    @Override
    public void accept(final Boolean ignored) {
        //ignored
    }
}
