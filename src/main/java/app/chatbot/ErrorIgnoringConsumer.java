/*
 * Singleton error consumer that casts the value to Throwable and drops it, so errors routed here
 * are not reported anywhere.
 */
package app.chatbot;

import io.reactivex.functions.Consumer;

/**
 * Silently ignores errors.
 */
public final class ErrorIgnoringConsumer implements Consumer {
    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    private ErrorIgnoringConsumer() {
    }

    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
    }
}
