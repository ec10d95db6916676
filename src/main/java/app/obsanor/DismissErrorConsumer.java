package app.obsanor;

import g.c.u.c_2;

/**
 * Shared singleton; casts the error to Throwable, then discards it.
 */
public final class DismissErrorConsumer implements c_2 {

    private DismissErrorConsumer() {
    }

    public static final DismissErrorConsumer INSTANCE = new DismissErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
    }
}
