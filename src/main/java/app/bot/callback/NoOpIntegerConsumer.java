package app.bot.callback;

import g.c.u.c_2;

/**
 * Shared stateless consumer for Integer results that are ignored.
 */
public final class NoOpIntegerConsumer implements c_2<Integer> {
    public static final NoOpIntegerConsumer INSTANCE = new NoOpIntegerConsumer();

    private NoOpIntegerConsumer() {

    }

    @Override
    public final void accept(Integer value) {
        // The result is ignored.
    }

}
