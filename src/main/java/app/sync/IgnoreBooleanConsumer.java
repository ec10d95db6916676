package app.sync;

import g.c.u.c_2;

/**
 * Ignores passed in boolean value.
 */
public final class IgnoreBooleanConsumer implements c_2<Boolean> {
    /**
     * Stateless, so this one shared instance serves every caller.
     */
    public static final IgnoreBooleanConsumer instance = new IgnoreBooleanConsumer();

    private IgnoreBooleanConsumer () { }

    @Override
    public void accept(final Boolean ignored) {
        //ignored
    }
}
