/*
 * Discards each Boolean it receives; the cast throws ClassCastException for any other value, and
 * the single shared INSTANCE is reused.
 */
package app.bot.callback;

import io.reactivex.functions.Consumer;

public final class NoOpBooleanConsumer implements Consumer {

    private NoOpBooleanConsumer() {
    }

    public static final NoOpBooleanConsumer INSTANCE = new NoOpBooleanConsumer();

    @Override
    public final void accept(Object obj) {
        Boolean it = (Boolean) obj;
    }
}
