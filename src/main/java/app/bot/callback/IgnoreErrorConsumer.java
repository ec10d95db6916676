package app.bot.callback;

import g.c.u.c_2;

/**
 * Shared singleton; casts the error to Throwable, then discards it.
 */
public final class IgnoreErrorConsumer implements c_2 {

    private IgnoreErrorConsumer() {
    }

    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
    }
}
