/*
 * Discards each Throwable it receives, so a subscription using the shared INSTANCE swallows
 * errors.
 */
package app.bot.callback;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer {

    private IgnoreErrorConsumer() {
    }

    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
    }
}
