/*
 * Shared stateless error handler that casts each throwable it receives and otherwise ignores it.
 */
package app.mediafiles.presenter;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void accept(Object value) {
        Throwable throwable = (Throwable) value;
    }
}
