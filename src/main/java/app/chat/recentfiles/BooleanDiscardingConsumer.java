/*
 * Holds a single shared RxJava Consumer that casts each emitted value to Boolean and then drops
 * it, so a non-Boolean value throws ClassCastException.
 */
package app.chat.recentfiles;

import io.reactivex.functions.Consumer;

public final class BooleanDiscardingConsumer
implements Consumer {
    public static final BooleanDiscardingConsumer INSTANCE = new BooleanDiscardingConsumer();

    private BooleanDiscardingConsumer() {
    }

    @Override
    public final void accept(Object object) {
        // The value is not used
        Boolean value = (Boolean) object;
    }
}
