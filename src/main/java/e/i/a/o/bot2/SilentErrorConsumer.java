/*
 * Stateless singleton; passing INSTANCE as an Rx error callback gives the subscription an error
 * handler.
 */
package e.i.a.o.bot2;

import io.reactivex.functions.Consumer;

// Ignores any error it receives.
public final class SilentErrorConsumer implements Consumer<Throwable> {
    public static final SilentErrorConsumer INSTANCE = new SilentErrorConsumer();

    private SilentErrorConsumer() {
    }

    @Override
    public final void accept(Throwable it) {
    }
}
