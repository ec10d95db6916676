package app.bot.callback;

import g.c.u.c_2;

/**
 * Shared singleton; casts the error to Throwable, then discards it.
 */
public final class NoOpErrorConsumer implements c_2 {

    private NoOpErrorConsumer() {
    }

    public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
    }
}
