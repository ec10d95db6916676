/*
 * Shared stateless RxJava error consumer reached only through INSTANCE; accept casts its argument
 * to Throwable and does nothing more.
 */
package app.chat.history;

import io.reactivex.functions.Consumer;

public final class SilentErrorConsumer implements Consumer {
    public static final SilentErrorConsumer INSTANCE = new SilentErrorConsumer();

    private SilentErrorConsumer() {}

    // Errors are dropped without handling
    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
    }
}
