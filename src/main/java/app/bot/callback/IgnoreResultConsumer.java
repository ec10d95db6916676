/*
 * A shared, stateless RxJava Consumer that accepts any emitted value and discards it, for
 * subscriptions needing no result handling.
 */
package app.bot.callback;

import io.reactivex.functions.Consumer;

public final class IgnoreResultConsumer implements Consumer {
    public static final IgnoreResultConsumer INSTANCE = new IgnoreResultConsumer();

    private IgnoreResultConsumer() {
    }

    @Override
    public final void accept(Object result) {
        // The result is ignored.
    }
}
