/*
 * Discards each Throwable it receives, so a subscription using the shared INSTANCE swallows errors
 * without any trace.
 */
package app.botnotification;

import io.reactivex.functions.Consumer;

public final class SilentErrorConsumer implements Consumer {

    private SilentErrorConsumer() {
    }

    public static final SilentErrorConsumer INSTANCE = new SilentErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
    }
}
