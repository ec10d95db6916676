/*
 * Shared no-op consumer for streams whose emitted values are not needed; accept ignores its
 * argument.
 */
package app.security.applock.toggle;

import io.reactivex.functions.Consumer;

public final class IgnoreBooleanConsumer implements Consumer {

    public static final IgnoreBooleanConsumer INSTANCE = new IgnoreBooleanConsumer();

    private IgnoreBooleanConsumer() {
    }

    @Override
    public final void accept(Object o) {
    }
}
