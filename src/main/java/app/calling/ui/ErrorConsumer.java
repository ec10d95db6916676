/*
 * Shared no-op error consumer: INSTANCE is the only instance, and any Throwable passed in is
 * ignored.
 */
package app.calling.ui;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer<Throwable> {

    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void accept(Throwable throwable) {
    }
}
