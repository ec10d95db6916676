/*
 * Discards each Throwable it receives, so a subscription using the shared INSTANCE drops errors
 * with no report.
 */
package app.botnotification;

import io.reactivex.functions.Consumer;

public final class DismissErrorConsumer implements Consumer {

    private DismissErrorConsumer() {
    }

    public static final DismissErrorConsumer INSTANCE = new DismissErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
    }
}
