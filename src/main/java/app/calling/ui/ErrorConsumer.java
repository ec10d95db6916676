package app.calling.ui;

import g.c.u.c_2;

/**
 * Shared stateless instance that ignores every Throwable passed to it.
 */
public final class ErrorConsumer implements c_2<Throwable> {

    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void accept(Throwable throwable) {
    }
}
