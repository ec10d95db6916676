/*
 * Discards each Boolean it receives; the cast throws ClassCastException for any other value, and
 * the single shared INSTANCE is reused.
 */
package app.bot.callback;

import io.reactivex.functions.Consumer;

public final class AckBooleanConsumer implements Consumer {

    private AckBooleanConsumer() {
    }

    public static final AckBooleanConsumer INSTANCE = new AckBooleanConsumer();

    @Override
    public final void accept(Object obj) {
        Boolean it = (Boolean) obj;
    }
}
