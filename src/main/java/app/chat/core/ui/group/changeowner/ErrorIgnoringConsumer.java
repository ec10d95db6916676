/*
 * Singleton RxJava error consumer that takes a Throwable and does nothing with it, so the error is
 * dropped.
 */
package app.chat.core.ui.group.changeowner;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoringConsumer implements Consumer<Throwable> {
    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    private ErrorIgnoringConsumer() {
    }

    @Override
    public final void accept(Throwable objects) {
        // Errors are ignored
    }
}
