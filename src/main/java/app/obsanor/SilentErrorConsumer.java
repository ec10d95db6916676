package app.obsanor;

import g.c.u.c_2;

/**
 * Shared singleton; casts the error to Throwable, then discards it.
 */
public final class SilentErrorConsumer implements c_2 {

    private SilentErrorConsumer() {
    }

    public static final SilentErrorConsumer INSTANCE = new SilentErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
    }
}
