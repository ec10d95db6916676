/*
 * Shared singleton error handler that casts its argument to a throwable and does nothing with it,
 * so errors passed here are dropped without logging.
 */
package app.ui.settings.autoaddfriend;

import io.reactivex.functions.Consumer;

public final class ErrorIgnoringConsumer implements Consumer {

    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    private ErrorIgnoringConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
    }
}
