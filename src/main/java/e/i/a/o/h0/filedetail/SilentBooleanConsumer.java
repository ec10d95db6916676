package e.i.a.o.h0.filedetail;

import g.c.u.c_2;

/**
 * Shared stateless consumer that ignores every Boolean it receives. Use INSTANCE rather than
 * constructing one.
 */
public final class SilentBooleanConsumer implements c_2<Boolean> {

    public static final SilentBooleanConsumer INSTANCE;

    static {
        SilentBooleanConsumer silentBooleanConsumer = new SilentBooleanConsumer();
        INSTANCE = silentBooleanConsumer;
    }

    private SilentBooleanConsumer() {
        super();
    }

    public final void accept(Boolean bool) {
    }
}
