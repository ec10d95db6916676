package app.recall.detail;

import g.c.u.c_2;

/**
 * Shared consumer that discards errors from loading detail calls for kinds 1 and 2.
 */
public final class ErrorIgnoreConsumer implements c_2 {
    public static final ErrorIgnoreConsumer instance = new ErrorIgnoreConsumer();

    private ErrorIgnoreConsumer() {}

    @Override
    public final void accept(Object object1) { }
}
