package app.obsanor;

import g.c.u.c_2;

/**
 * Shared singleton; casts the value to Boolean, then discards it.
 */
public final class DismissBooleanConsumer implements c_2 {

    private DismissBooleanConsumer() {
    }

    public static final DismissBooleanConsumer INSTANCE = new DismissBooleanConsumer();

    @Override
    public final void accept(Object obj) {
        Boolean it = (Boolean) obj;
    }
}
