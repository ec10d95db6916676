package app.calling.ui;

import g.c.u.c_2;

/**
 * Shared stateless instance that ignores every Boolean passed to it.
 */
public final class BooleanConsumer implements c_2<Boolean> {

    public static final BooleanConsumer INSTANCE = new BooleanConsumer();

    private BooleanConsumer() {
    }

    @Override
    public final void accept(Boolean value) {
    }
}
