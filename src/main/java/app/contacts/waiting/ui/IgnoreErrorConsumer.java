/*
 * Shared singleton Rx error handler that discards every throwable, so a failing stream ends
 * silently.
 */
package app.contacts.waiting.ui;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
    }
}
