package app.bot.callback;

import io.reactivex.functions.Consumer;

/**
 * Shared stateless consumer for Integer results that are ignored.
 */
public final class NoOpIntegerConsumer implements Consumer<Integer> {
    public static final NoOpIntegerConsumer INSTANCE = new NoOpIntegerConsumer();

    private NoOpIntegerConsumer() {

    }

    @Override
    public final void accept(Integer value) {
        // The result is ignored.
    }

}
