package app.contact.detail;

import g.c.u.c_2;

// Receives stream errors and deliberately does nothing with them.
public final class ErrorIgnoringConsumer implements c_2 {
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
