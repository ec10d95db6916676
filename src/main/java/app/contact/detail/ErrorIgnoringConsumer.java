package app.contact.detail;

import io.reactivex.functions.Consumer;

// Receives stream errors and deliberately does nothing with them.
public final class ErrorIgnoringConsumer implements Consumer {
    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    public static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    private ErrorIgnoringConsumer() {
    }

    @Override
    public final void accept(Object input) {
        // A non-Throwable input would fail this cast.
        Throwable error = (Throwable) input;
    }
}
