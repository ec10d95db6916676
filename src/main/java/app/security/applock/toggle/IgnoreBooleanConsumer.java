package app.security.applock.toggle;

import g.c.u.c_2;

/**
 * Stateless shared consumer that discards every value; use INSTANCE.
 */
public final class IgnoreBooleanConsumer implements c_2 {

    public static final IgnoreBooleanConsumer INSTANCE = new IgnoreBooleanConsumer();

    private IgnoreBooleanConsumer() {
    }

    @Override
    public final void accept(Object o) {
    }
}
