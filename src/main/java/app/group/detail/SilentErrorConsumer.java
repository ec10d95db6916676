package app.group.detail;

import g.c.u.c_2;

/**
 * A shared stateless instance; any throwable passed in is dropped.
 */
public final class SilentErrorConsumer implements c_2 {
    public static final SilentErrorConsumer instance = new SilentErrorConsumer();

    private SilentErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
    }
}
