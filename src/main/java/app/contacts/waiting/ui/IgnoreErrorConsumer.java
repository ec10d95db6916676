package app.contacts.waiting.ui;

import g.c.u.c_2;

/**
 * Error sink whose accept drops every Throwable. A single shared instance is used.
 */
public final class IgnoreErrorConsumer implements c_2<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
    }
}
