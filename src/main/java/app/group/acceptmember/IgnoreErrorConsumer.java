/*
 * Shared no-op consumer that loadApprovalState uses as its error handler, so failures are dropped
 * silently.
 */
package app.group.acceptmember;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer {

    static public final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() { }

    @Override
    public final void accept(Object result) {
        // Errors are deliberately ignored.
    }
}
