package e.i.a.o.videocall;

import g.c.u.c_2;

/**
 * Shared single instance; accept discards its argument and has no effect.
 */
public final class BooleanIgnoringConsumer implements c_2 {
    public static final BooleanIgnoringConsumer INSTANCE = new BooleanIgnoringConsumer();

    private BooleanIgnoringConsumer() {}

    @Override
    public final void accept(Object obj) {

    }
}
