/*
 * Stateless singleton: one shared INSTANCE serves every subscription, and the private constructor
 * prevents other instances.
 */
package e.i.a.o.bot2;

import io.reactivex.functions.Consumer;

// Ignores any error it receives.
public final class QuietErrorConsumer implements Consumer<Throwable> {
    public static final QuietErrorConsumer INSTANCE = new QuietErrorConsumer();

    private QuietErrorConsumer() {
    }

    @Override
    public final void accept(Throwable it) {

    }
}
