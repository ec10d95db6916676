/*
 * Shared stateless consumer that casts each emitted value to Boolean and otherwise ignores it.
 */
package app.mediafiles.presenter;

import io.reactivex.functions.Consumer;

public final class EmptyBooleanConsumer implements Consumer {
    public static final EmptyBooleanConsumer INSTANCE = new EmptyBooleanConsumer();

    private EmptyBooleanConsumer() {
    }

    @Override
    public final void accept(Object value) {
        Boolean result = (Boolean) value;
    }
}
