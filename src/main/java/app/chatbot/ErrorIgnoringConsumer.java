package app.chatbot;

import g.c.u.c_2;

/**
 * Silently ignores errors.
 */
public final class ErrorIgnoringConsumer implements c_2 {
    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    private ErrorIgnoringConsumer() {
    }

    @Override
    public final void accept(Object o) {
        // A non-Throwable argument throws ClassCastException. A Throwable is dropped.
        Throwable throwable = (Throwable) o;
    }
}
