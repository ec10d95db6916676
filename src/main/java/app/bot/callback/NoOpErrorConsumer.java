/*
 * Discards each Throwable it receives, so a subscription using the shared INSTANCE swallows
 * errors.
 */
package app.bot.callback;

import io.reactivex.functions.Consumer;

public final class NoOpErrorConsumer implements Consumer {

    private NoOpErrorConsumer() {
    }

    public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
    }
}
