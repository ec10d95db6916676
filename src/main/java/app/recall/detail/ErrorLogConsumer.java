package app.recall.detail;

import g.c.u.c_2;

/**
 * Receives errors from loadContact and discards them without logging anything.
 */
public final class ErrorLogConsumer implements c_2 {
    public static final ErrorLogConsumer instance = new ErrorLogConsumer();

    private ErrorLogConsumer() { }

    @Override
    public final void accept(Object object1) {
    }
}
