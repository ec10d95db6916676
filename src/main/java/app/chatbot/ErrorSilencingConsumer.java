package app.chatbot;

import g.c.u.c_2;

/**
 * Stateless and shared. Each error is cast to Throwable and dropped.
 */
public final class ErrorSilencingConsumer implements c_2 {
    public static final ErrorSilencingConsumer INSTANCE = new ErrorSilencingConsumer();

    private ErrorSilencingConsumer() {
    }

    @Override
    public final void accept(Object o) {
        Throwable error = (Throwable) o;
    }
}
