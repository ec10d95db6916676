/*
 * Shared no-op consumer that loadApprovalState uses as its success handler, discarding the true
 * value at the end of the chain.
 */
package app.group.acceptmember;

import io.reactivex.functions.Consumer;

public final class IgnoreResultConsumer implements Consumer {

    static public final IgnoreResultConsumer INSTANCE = new IgnoreResultConsumer();

    private IgnoreResultConsumer() { }

    @Override
    public final void accept(Object result) {
        // The result is deliberately ignored.
    }
}
