package app.recall.detail;

import g.c.u.c_2;

/**
 * Shared consumer that ignores the Boolean result of removing a deleted call's messages.
 */
public final class BooleanResultConsumer implements c_2 {
    public static final BooleanResultConsumer instance = new BooleanResultConsumer();

    private BooleanResultConsumer() { }

    @Override
    public final void accept(Object object1) { }
}
