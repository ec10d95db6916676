package app.bot.callback;

import g.c.u.c_2;

/**
 * Shared singleton; casts the value to Boolean, then discards it.
 */
public final class NoOpBooleanConsumer implements c_2 {

    private NoOpBooleanConsumer() {
    }

    public static final NoOpBooleanConsumer INSTANCE = new NoOpBooleanConsumer();

    @Override
    public final void accept(Object obj) {
        Boolean it = (Boolean) obj;
    }
}
