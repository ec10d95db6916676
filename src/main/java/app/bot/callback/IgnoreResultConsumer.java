package app.bot.callback;

import g.c.u.c_2;

/**
 * A shared, stateless consumer that discards every value it receives.
 */
public final class IgnoreResultConsumer implements c_2 {
    public static final IgnoreResultConsumer INSTANCE = new IgnoreResultConsumer();

    private IgnoreResultConsumer() {
    }

    @Override
    public final void accept(Object result) {
        // The result is ignored.
    }
}
