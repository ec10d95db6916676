/*
 * Singleton RxJava consumer that casts the received value to Throwable and otherwise does nothing
 * with it.
 */
package app.chatbot;

import io.reactivex.functions.Consumer;

public final class ErrorSilencingConsumer implements Consumer {
    public static final ErrorSilencingConsumer INSTANCE = new ErrorSilencingConsumer();

    private ErrorSilencingConsumer() {
    }

    @Override
    public final void accept(Object o) {
        Throwable error = (Throwable) o;
    }
}
