package app.chat.history;

import g.c.u.c_2;

/**
 * Stateless singleton; the private constructor leaves INSTANCE as the only instance.
 */
public final class SilentErrorConsumer implements c_2 {
    public static final SilentErrorConsumer INSTANCE = new SilentErrorConsumer();

    private SilentErrorConsumer() {}

    // Errors are dropped without handling
    @Override
    public final void accept(Object o) {
        // A non-Throwable argument makes this cast throw ClassCastException.
        Throwable throwable = (Throwable) o;
    }
}
