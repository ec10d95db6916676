package app.recall.detail;

import g.c.u.c_2;

/**
 * Shared consumer that discards errors from removing a deleted call's messages.
 */
public final class ErrorSilentConsumer implements c_2 {
    public static final ErrorSilentConsumer instance = new ErrorSilentConsumer();

    private ErrorSilentConsumer() { }

    @Override
    public final void accept(Object object1) {
    }
}
